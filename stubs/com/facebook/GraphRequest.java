package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import com.facebook.internal.d0;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

import d.c.n;
import d.c.v;
import d.c.w;

/**
 * Stand-in for the Facebook SDK's GraphRequest: a call to the Graph API at d0.c(); its callback
 * hears the answer on the main thread.
 */
public class GraphRequest {

    /** Hears the answer of a request. */
    public interface d_2 {
        void onCompleted(v response);
    }

    private final AccessToken token;
    private final String path;
    private final Bundle parameters;
    private final w method;
    private final d_2 callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, w method, d_2 callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    /** Sends the request on a background thread. */
    public void e() {
        new Thread(() -> {
            v response = new v(send());
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
            }
        }).start();
    }

    /** The JSON answer (also an error's), or null when none came. */
    private JSONObject send() {
        Uri.Builder uri = Uri.parse(d0.c()).buildUpon().path(n.i() + path);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
            }
        }
        if (token != null) {
            uri.appendQueryParameter("access_token", token.g);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(method.name());
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            try (Scanner body = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                return new JSONObject(body.hasNext() ? body.next() : "{}");
            }
        } catch (Exception e) {
            return null;
        }
    }
}
