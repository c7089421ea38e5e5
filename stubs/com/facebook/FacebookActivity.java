package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.graph.GraphServer;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's FacebookActivity, the sign-in and share screen. Sign-in: it
 * signs in the user given as the USER_ID and USER_NAME extras; without one it waits, and leaving
 * it cancels. Share (ACTION_SHARE): it posts the LINK extra. Invite (ACTION_INVITE): it sends the
 * LINK and IMAGE extras as an invite. An ERROR extra is handed back as the result.
 */
public class FacebookActivity extends Activity {
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String TOKEN = "access_token";
    public static final String EXPIRES = "expires";
    public static final String ERROR = "error";
    public static final String ACTION_SHARE = "share";
    public static final String ACTION_INVITE = "invite";
    public static final String LINK = "link";
    public static final String IMAGE = "image";
    public static final String POST_ID = "post_id";
    /** How long an issued token lasts. */
    static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent result = new Intent();
        if (intent.hasExtra(ERROR)) {
            result.putExtra(ERROR, intent.getStringExtra(ERROR));
        } else if (ACTION_SHARE.equals(intent.getAction())) {
            result.putExtra(POST_ID, GraphServer.post(intent.getStringExtra(LINK)));
        } else if (ACTION_INVITE.equals(intent.getAction())) {
            GraphServer.invite(intent.getStringExtra(LINK), intent.getStringExtra(IMAGE));
        } else if (intent.hasExtra(USER_ID)) {
            String id = intent.getStringExtra(USER_ID);
            String name = intent.getStringExtra(USER_NAME);
            result.putExtra(USER_ID, id).putExtra(USER_NAME, name)
                    .putExtra(TOKEN, GraphServer.issueToken(id, name))
                    .putExtra(EXPIRES, new Date().getTime() + TOKEN_LIFETIME_MS);
        } else {
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
