package com.google.firebase.auth;

import android.util.Base64;

import com.facebook.graph.GraphServer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.internal.zzt;
import com.google.firebase.auth.internal.zzx;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for Firebase Auth: signs in with a Facebook token; the uid is derived from the Facebook
 * user the token was issued to (GraphServer), so each user keeps one uid. {@code f} the user
 * signed in, or null.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    public volatile zzx f;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Signs in; the task fails when the token was not issued by Facebook. */
    public Task<AuthResult> c(FacebookAuthCredential credential) {
        String facebookId = GraphServer.userOf(credential.accessToken);
        if (facebookId == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed or has expired."));
        }
        String uid = uidOf(facebookId);
        f = new zzx(new zzt(uid));
        return Tasks.forResult(new AuthResult());
    }

    /** Signs out. */
    public void d() {
        f = null;
    }

    private static String uidOf(String facebookId) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(("facebook.com:" + facebookId).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE)
                    .substring(0, 28);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
