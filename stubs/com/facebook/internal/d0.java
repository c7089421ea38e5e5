package com.facebook.internal;

/**
 * Stand-in for the Facebook SDK's ServerProtocol: the Graph API address, from the system property
 * GRAPH_URL_SETTING (default the real one).
 */
public final class d0 {
    public static final String GRAPH_URL_SETTING = "facebook.graph.url";

    public static String c() {
        return System.getProperty(GRAPH_URL_SETTING, "https://graph.facebook.com");
    }
}
