/*
 * Maps a product type string to a list of product identifiers, either twelve in-app items or one
 * subscription.
 */
package org.miroria.billing;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {

    public static final String SKU_BUY_APPLE = "one_apple";
    public static final String SKU_UNLOCK_APP_FEATURES = "app_premium_feature";
    public static final String SKU_POPCORN_UNLIMITED_MONTHLY = "unlimited_popcorn_monthly";

    public static final String[] IN_APP_SKU = new String[] {
            "com.fashion.makeup.dressup.item01",
            "com.fashion.makeup.dressup.item02",
            "com.fashion.makeup.dressup.item03",
            "com.fashion.makeup.dressup.item04",
            "com.fashion.makeup.dressup.item05",
            "com.fashion.makeup.dressup.item06",
            "com.fashion.makeup.dressup.item07",
            "com.fashion.makeup.dressup.item08",
            "com.fashion.makeup.dressup.item09",
            "com.fashion.makeup.dressup.item10",
            "com.fashion.makeup.dressup.item11",
            "com.fashion.makeup.dressup.item12"
    };

    /**
     * Repeats SKU_POPCORN_UNLIMITED_MONTHLY as a separate literal, so editing one leaves the other
     * unchanged.
     */
    public static final String[] SUBSCRIPTIONS_SKU = new String[] {
            "unlimited_popcorn_monthly"
    };

    public static List<String> getSkuList(String type) {
        // The match is case-sensitive, so "subs" or "INAPP" both fall to the subscription list,
        // and a null type throws NullPointerException.
        if (type.equals("inapp")) {
            // The list wraps the shared array without copying it, so it is fixed-size and a set
            // writes into IN_APP_SKU.
            return Arrays.asList(IN_APP_SKU);
        } else {
            return Arrays.asList(SUBSCRIPTIONS_SKU);
        }
    }
}
