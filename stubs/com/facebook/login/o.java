package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.Profile;

import java.util.Date;
import java.util.Map;

import d.c.h;

/**
 * Stand-in for the Facebook SDK's LoginManager: login settings (behaviour a, audience b_4, auth
 * type d_4, preferences c_4) and the handling of a login's result.
 */
public class o {
    private static o instance;

    public final i a = i.NATIVE_WITH_FALLBACK;
    public final b_2 b_4 = b_2.FRIENDS;
    public final String d_4 = "rerequest";
    public final SharedPreferences c_4;

    private o() {
        c_4 = d.c.n.b().getSharedPreferences("com.facebook.loginManager", 0);
    }

    public static synchronized o a() {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }

    /** Whether the permission is a publish or manage one. */
    public static boolean b(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage"));
    }

    /** Logs how a login attempt ended. */
    public void c(Context context, LoginClient.Result.b_2 code, Map<String, String> extras,
            Exception error, boolean wasActivityTried, LoginClient.Request request) {
        k logger = b.a.b.a.a_2.b(context);
        if (logger == null) {
            return;
        }
        Bundle bundle = k.b(request == null ? "" : request.g);
        bundle.putString("2_result", code.name());
        if (error != null) {
            bundle.putString("5_error_message", error.getMessage());
        }
        logger.a.a.m("fb_mobile_login_complete", null, bundle);
    }

    /**
     * A login screen's result: an error or a cancel goes to the callback; a signed-in user's
     * token and profile become current, then the callback hears of the success.
     */
    void e(int resultCode, Intent data, h<p> callback) {
        String error = data == null ? null : data.getStringExtra(FacebookActivity.ERROR);
        if (error != null || resultCode != Activity.RESULT_OK || data == null) {
            if (callback != null) {
                if (error != null) {
                    callback.onError(new d.c.k(error));
                } else {
                    callback.onCancel();
                }
            }
            return;
        }
        String id = data.getStringExtra(FacebookActivity.USER_ID);
        AccessToken token = new AccessToken(data.getStringExtra(FacebookActivity.TOKEN), id,
                new Date(data.getLongExtra(FacebookActivity.EXPIRES, 0)));
        AccessToken.K(token);
        Profile.u(new Profile(id, data.getStringExtra(FacebookActivity.USER_NAME)));
        if (callback != null) {
            callback.onSuccess(new p(token));
        }
    }
}
