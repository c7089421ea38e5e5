/*
 * Plain data holder for one purchase record; its string fields start empty, except signature,
 * which starts null.
 */
package org.miroria.room.entity;

public class BillingPurchaseDetails {

    public String purchaseToken = "";
    public String orderID = "";
    public String skuID = "" ;
    public long purchaseTime;
    public String originalJson = "" ;
    public String signature ;

}
