/*
 * Checks that getSkuList returns the in-app SKU array as a list for "inapp" and the subscription
 * array for "subs".
 */
package org.miroria.billing;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class BillingConstantsTest {

    @Test
    public void inappGivesTheItemsAndAnyOtherTypeTheSubscriptions() {
        assertEquals(Arrays.asList(BillingConstants.IN_APP_SKU), BillingConstants.getSkuList("inapp"));
        assertEquals(Arrays.asList(BillingConstants.SUBSCRIPTIONS_SKU), BillingConstants.getSkuList("subs"));
    }
}
