/*
 * Pairs one SKU record with a list of its purchases; both fields start non-null, so callers can
 * add entries straight away.
 */
package org.miroria.room.entity;

import java.util.ArrayList;
import java.util.List;

public class BillingSkuRelatedPurchases
{
    public BillingSkuDetails billingSkuDetails = new BillingSkuDetails() ;
    public  List<BillingPurchaseDetails> billingPurchaseDetails = new ArrayList<BillingPurchaseDetails>() ;
}
