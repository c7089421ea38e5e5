package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK's ShareLinkContent: {@code a} the link to share.
 */
public final class ShareLinkContent {

    /** Builder: {@code a} the link. */
    public static final class b_2 {
        public Uri a;
    }

    public final Uri a;

    public ShareLinkContent(b_2 builder, Object unused) {
        this.a = builder.a;
    }
}
