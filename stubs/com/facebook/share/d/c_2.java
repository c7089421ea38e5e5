package com.facebook.share.d;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.internal.e_2;
import com.facebook.internal.h;
import com.facebook.internal.j;
import com.facebook.share.model.ShareLinkContent;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's ShareDialog: shares a link through the SDK's screen.
 */
public class c_2 extends j {
    /** Automatic mode: the dialog picks its mode itself. */
    public boolean g;

    public c_2(Activity activity) {
        super(activity);
    }

    /** Whether content of this kind can be shown (links can, through the web dialog). */
    public static boolean g(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /** The Facebook app feature that shows content of this kind, or null. */
    public static h h(Class<?> contentType) {
        return g(contentType) ? h.SHARE_DIALOG : null;
    }

    /** Registers the callback that hears how a share ended. */
    public void d(e_2 callbackManager, d.c.h<com.facebook.share.a_2> callback) {
        callbackManager.a(e_2.b_2.Share.a(), (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra(FacebookActivity.ERROR);
            if (error != null) {
                callback.onError(new d.c.k(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(new com.facebook.share.a_2(data.getStringExtra(FacebookActivity.POST_ID)));
            } else {
                callback.onCancel();
            }
        });
    }

    @Override
    public List<j.a_2> c() {
        return Collections.singletonList(new j.a_2() {
            @Override
            public boolean a(Object content, boolean isBestEffort) {
                return content instanceof ShareLinkContent;
            }

            @Override
            public com.facebook.internal.a_2 b(Object content) {
                com.facebook.internal.a_2 call = c_2.this.a();
                call.b.setAction(FacebookActivity.ACTION_SHARE)
                        .putExtra(FacebookActivity.LINK, String.valueOf(((ShareLinkContent) content).a));
                return call;
            }
        });
    }

    @Override
    public com.facebook.internal.a_2 a() {
        return new com.facebook.internal.a_2(new Intent(a, FacebookActivity.class), e_2.b_2.Share.a());
    }
}
