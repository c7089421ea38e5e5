/*
 * Declares storage access for SKU and purchase rows: bulk inserts of both, deletes by purchase
 * token or SKU id, observable LiveData lookups of one SKU's details and purchased flag, and
 * one-shot lists of purchases and of SKU-purchase relations.
 */
package org.miroria.room.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import org.miroria.room.entity.BillingPurchaseDetails;
import org.miroria.room.entity.BillingSkuDetails;
import org.miroria.room.entity.BillingSkuRelatedPurchases;

/**
 * Data access for the billing tables; BillingDao_Impl gives the SQL of each method.
 */
public interface BillingDao {

    void insertSkuDetails(List<BillingSkuDetails> skuDetails);

    void insertPurchaseDetails(List<BillingPurchaseDetails> purchaseDetail);

    void deleteByToken(String token);

    void deleteBySku(String skuID);

    LiveData<Boolean> getIsThisSkuPurchased(String skuID);

    LiveData<BillingSkuDetails> getSkuDetails(String skuID);

    List<BillingPurchaseDetails> getBillingPurchaseDetails();

    List<BillingSkuRelatedPurchases> getSkuRelatedPurchases();
}
