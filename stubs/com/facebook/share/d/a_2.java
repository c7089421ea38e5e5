package com.facebook.share.d;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.internal.h;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog: shows an invite, its app link and preview
 * image, through the SDK's screen (FacebookActivity, ACTION_INVITE), which hands it to the Graph
 * API stand-in.
 */
public class a_2 {
    public final Activity activity;

    public a_2(Activity activity) {
        this.activity = activity;
    }

    /** Whether an invite can be shown: the SDK's screen that shows it is declared. */
    public static boolean f() {
        return b.a.b.a.a_2.g(h.APP_INVITES_DIALOG);
    }

    /** Shows the invite with its app link and preview image. */
    public void j(String appLinkUrl, String previewImageUrl) {
        activity.startActivity(new Intent(activity, FacebookActivity.class).setAction(FacebookActivity.ACTION_INVITE)
                .putExtra(FacebookActivity.LINK, appLinkUrl).putExtra(FacebookActivity.IMAGE, previewImageUrl));
    }
}
