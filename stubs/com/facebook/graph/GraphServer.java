package com.facebook.graph;

import com.facebook.internal.d0;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook Graph API service: holds the users, friends and pictures it is given,
 * the tokens the sign-in screen issues, the links shared and the invites sent, and serves
 * "/{version}/{id}/friends" and "/{version}/{id}/picture" over HTTP on the loopback address.
 */
public final class GraphServer {
    private static final Map<String, String> names = new HashMap<>();
    private static final Map<String, List<String>> friends = new HashMap<>();
    private static final Map<String, byte[]> pictures = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    public static final List<String> posts = new ArrayList<>();
    /** Each invite sent: its app link and preview image URL. */
    public static final List<List<String>> invites = new ArrayList<>();
    private static HttpServer server;

    public static synchronized void addUser(String id, String name) {
        names.put(id, name);
    }

    /** The user's friends; only those who are users here are listed by name. */
    public static synchronized void setFriends(String id, String... friendIds) {
        friends.put(id, Arrays.asList(friendIds));
    }

    /** The user's picture as image file bytes. */
    public static synchronized void setPicture(String id, byte[] image) {
        pictures.put(id, image);
    }

    /** Signs the user in: a new token for them. */
    public static synchronized String issueToken(String id, String name) {
        names.put(id, name);
        String token = "EAA" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id);
        return token;
    }

    /** The user a token was issued to, or null. */
    public static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    /** Posts a shared link; its post id. */
    public static synchronized String post(String link) {
        posts.add(link);
        return String.valueOf(posts.size());
    }

    /** Sends an invite with its app link and preview image. */
    public static synchronized void invite(String appLink, String previewImage) {
        invites.add(Arrays.asList(appLink, previewImage));
    }

    /** Starts serving (once) and points d0.c() at this server. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", GraphServer::handle);
            server.start();
        }
        InetSocketAddress address = server.getAddress();
        System.setProperty(d0.GRAPH_URL_SETTING,
                "http://" + address.getAddress().getHostAddress() + ":" + address.getPort());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        byte[] body = null;
        String type = "application/json";
        if (parts.length == 4 && parts[3].equals("friends")) {
            body = friendsOf(parts[2]);
        } else if (parts.length == 4 && parts[3].equals("picture")) {
            synchronized (GraphServer.class) {
                body = pictures.get(parts[2]);
            }
            type = "image/jpeg";
        }
        int status = body == null ? 404 : 200;
        if (body == null) {
            body = "{\"error\":{\"message\":\"Unknown path or object\",\"code\":803}}".getBytes(StandardCharsets.UTF_8);
            type = "application/json";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static synchronized byte[] friendsOf(String id) {
        List<String> ids = friends.get(id);
        if (!names.containsKey(id) || ids == null) {
            return null;
        }
        try {
            JSONArray data = new JSONArray();
            for (String friend : ids) {
                if (names.containsKey(friend)) {
                    data.put(new JSONObject().put("name", names.get(friend)).put("id", friend));
                }
            }
            JSONObject summary = new JSONObject().put("total_count", ids.size());
            return new JSONObject().put("data", data).put("summary", summary).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
