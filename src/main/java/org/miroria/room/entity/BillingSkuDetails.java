/*
 * Plain data holder for one SKU record; all four string fields start as empty strings, not null.
 */
package org.miroria.room.entity;

public class BillingSkuDetails {
    public String skuID = "" ;
    public String skuType = "" ;
    public String skuPrice = "" ;
    public String originalJson = "" ;
}
