/*
 * Robolectric tests of the Room AppDatabase singleton and its BillingDao. They cover schema
 * creation and validation on reopen, replace-by-sku writes, purchase reads and deletes, the
 * sku-to-purchases relation and LiveData queries. reset runs before and after every test, so none
 * starts with an open singleton. awaitLast pumps the main looper until a LiveData's newest value
 * matches.
 */
package org.miroria.room.database;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.miroria.room.dao.BillingDao;
import org.miroria.room.entity.BillingPurchaseDetails;
import org.miroria.room.entity.BillingSkuDetails;
import org.miroria.room.entity.BillingSkuRelatedPurchases;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void reset() {
        // Dropping the singleton on both sides keeps one test's open instance from leaking into
        // the next.
        AppDatabase.destroyAppDatabase();
    }

    private BillingDao dao() {
        return AppDatabase.getAppDatabase(context).getBillingDao();
    }

    private static BillingSkuDetails sku(String id, String type, String price) {
        BillingSkuDetails s = new BillingSkuDetails();
        s.skuID = id;
        s.skuType = type;
        s.skuPrice = price;
        s.originalJson = "{}";
        return s;
    }

    private static BillingPurchaseDetails purchase(String token, String sku) {
        BillingPurchaseDetails p = new BillingPurchaseDetails();
        p.purchaseToken = token;
        p.orderID = "o-" + token;
        p.skuID = sku;
        // A fixed millisecond time lets the read test compare the stored long exactly.
        p.purchaseTime = 1700000000123L;
        p.originalJson = "{\"t\":\"" + token + "\"}";
        p.signature = "sig-" + token;
        return p;
    }

    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                // Only the first column is read, as text.
                out.add(c.getString(0));
            }
        }
        return out;
    }

    private static <T> void awaitLast(LiveData<T> data, Function<T, Object> view, Object expected)
            throws InterruptedException {
        List<Object> seen = new ArrayList<>();
        // Null values are recorded as null, so awaiting null works. view maps each value to
        // something comparable with equals.
        data.observeForever(v -> seen.add(v == null ? null : view.apply(v)));
        // Up to 1000 rounds of idling plus a 10 ms sleep give Room's background query at least ten
        // seconds to deliver.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Only the latest value counts, so earlier stale emissions don't fail the wait.
            if (!seen.isEmpty() && Objects.equals(seen.get(seen.size() - 1), expected)) {
                return;
            }
            Thread.sleep(10);
        }
        fail("last value " + seen + ", expected " + expected);
    }

    @Test
    public void buildsTheSchemaOnceAndValidatesItWhenReopened() {
        AppDatabase first = AppDatabase.getAppDatabase(context);
        assertTrue(first instanceof AppDatabase_Impl);
        // Once built, getAppDatabase returns the same instance even for a null context.
        assertSame(first, AppDatabase.getAppDatabase(null));
        first.getBillingDao().insertSkuDetails(Arrays.asList(sku("gems", "inapp", "1")));
        // The file is opened directly at its path to inspect what Room created.
        String path = context.getDatabasePath("InAppBilling").getPath();
        try (SQLiteDatabase file = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            assertEquals(Arrays.asList("billing_purchase_details", "billing_sku_details",
                    "index_billing_purchase_details_sku_id", "index_billing_sku_details_sku_id", "room_master_table"),
                    rows(file, "SELECT name FROM sqlite_master WHERE name NOT LIKE 'sqlite%'"
                            + " AND name != 'android_metadata' ORDER BY name"));
            // The stored identity hash is compared as an exact string.
            assertEquals(Arrays.asList("5640c437d24474b878479f7fe721dc8b"),
                    rows(file, "SELECT identity_hash FROM room_master_table"));

            // After destroy, a new instance opens the existing file, validates it and still sees
            // the row written before.
            AppDatabase.destroyAppDatabase();
            AppDatabase second = AppDatabase.getAppDatabase(context);
            assertNotSame(first, second);
            assertEquals(1, second.getBillingDao().getSkuRelatedPurchases().size());

            // Room checks the schema of a database that has no room_master_table.
            file.execSQL("DROP INDEX index_billing_sku_details_sku_id");
            // Without the master table, the dropped index makes billing_sku_details differ from
            // what the entity expects.
            file.execSQL("DROP TABLE room_master_table");
        }
        AppDatabase.destroyAppDatabase();
        // The mismatch surfaces on first DAO use as an IllegalStateException naming the table,
        // with Expected and Found parts.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> dao().getBillingPurchaseDetails());
        assertTrue(e.getMessage(), e.getMessage().contains("billing_sku_details(org.miroria.room.entity.BillingSkuDetails).\n"
                + " Expected:\n"));
        assertTrue(e.getMessage(), e.getMessage().contains("Found:\n"));
    }

    @Test
    public void skuDetailsAreReplacedBySkuAndAFailingListSavesNothing() {
        BillingDao dao = dao();
        dao.insertSkuDetails(Arrays.asList(sku("gems", "inapp", "1"), sku("coins", "inapp", "2")));
        // A second insert with the same sku id replaces the row, so gems now costs 5.
        dao.insertSkuDetails(Arrays.asList(sku("gems", "inapp", "5")));
        // A null skuType violates a constraint and the whole list is rejected, so vip is not saved
        // either.
        assertThrows(SQLiteConstraintException.class,
                () -> dao.insertSkuDetails(Arrays.asList(sku("vip", "subs", "9"), sku("bad", null, "1"))));
        List<String> saved = new ArrayList<>();
        for (BillingSkuRelatedPurchases r : dao.getSkuRelatedPurchases()) {
            saved.add(r.billingSkuDetails.skuID + "=" + r.billingSkuDetails.skuPrice);
        }
        // Sorted, because the query's order is not asserted.
        saved.sort(null);
        assertEquals(Arrays.asList("coins=2", "gems=5"), saved);
    }

    @Test
    public void purchasesAreReadWithAllColumnsAndDeletedByTokenOrSku() {
        BillingDao dao = dao();
        dao.insertPurchaseDetails(Arrays.asList(purchase("t1", "gems"), purchase("t2", "gems"), purchase("t3", "coins")));
        List<BillingPurchaseDetails> all = dao.getBillingPurchaseDetails();
        assertEquals(3, all.size());
        BillingPurchaseDetails p = all.stream().filter(x -> x.purchaseToken.equals("t3")).findFirst().get();
        assertEquals(Arrays.asList("o-t3", "coins", 1700000000123L, "{\"t\":\"t3\"}", "sig-t3"),
                Arrays.asList(p.orderID, p.skuID, p.purchaseTime, p.originalJson, p.signature));

        dao.deleteByToken("t1");
        dao.deleteBySku("coins");
        // A null token or sku deletes nothing.
        dao.deleteByToken(null);
        dao.deleteBySku(null);
        all = dao.getBillingPurchaseDetails();
        assertEquals(1, all.size());
        assertEquals("t2", all.get(0).purchaseToken);
    }

    @Test
    public void relatedPurchasesSkipThePremiumSkuAndAreFetchedInChunks() {
        BillingDao dao = dao();
        List<BillingSkuDetails> skus = new ArrayList<>();
        List<BillingPurchaseDetails> purchases = new ArrayList<>();
        // The app_premium_feature sku and its purchase are left out of the relation, so it yields
        // 1001 rows, not 1002.
        skus.add(sku("app_premium_feature", "inapp", "3"));
        purchases.add(purchase("premium", "app_premium_feature"));
        // More than 999 parent rows make Room fetch the children in chunks, since SQLite builds
        // commonly cap a statement at 999 bound parameters.
        for (int i = 0; i < 1001; i++) {
            skus.add(sku("s" + i, "inapp", "1"));
            // s0 gets no purchases and must still appear with an empty list; every other sku gets
            // two.
            if (i > 0) {
                purchases.add(purchase("a" + i, "s" + i));
                purchases.add(purchase("b" + i, "s" + i));
            }
        }
        dao.insertSkuDetails(skus);
        dao.insertPurchaseDetails(purchases);

        List<BillingSkuRelatedPurchases> related = dao.getSkuRelatedPurchases();
        assertEquals(1001, related.size());
        for (BillingSkuRelatedPurchases r : related) {
            String id = r.billingSkuDetails.skuID;
            int expected = id.equals("s0") ? 0 : 2;
            assertEquals(id, expected, r.billingPurchaseDetails.size());
            for (BillingPurchaseDetails p : r.billingPurchaseDetails) {
                assertEquals(id, p.skuID);
            }
        }
    }

    @Test
    public void liveDataFollowWritesAndClearAllTablesEmptiesBothTables() throws InterruptedException {
        AppDatabase db = AppDatabase.getAppDatabase(context);
        BillingDao dao = db.getBillingDao();
        dao.insertPurchaseDetails(Arrays.asList(purchase("t1", "coins")));
        // Only a coins purchase exists, so the gems query starts as false.
        LiveData<Boolean> purchased = dao.getIsThisSkuPurchased("gems");
        awaitLast(purchased, v -> v, false);
        // With no gems sku row, getSkuDetails emits null.
        awaitLast(dao.getSkuDetails("gems"), v -> v, null);

        dao.insertSkuDetails(Arrays.asList(sku("gems", "inapp", "7")));
        dao.insertPurchaseDetails(Arrays.asList(purchase("t2", "gems")));
        awaitLast(purchased, v -> v, true);
        awaitLast(dao.getSkuDetails("gems"), v -> v.skuID + v.skuType + v.skuPrice + v.originalJson, "gemsinapp7{}");

        // clearAllTables empties both tables, and the observed LiveData goes back to false.
        db.clearAllTables();
        awaitLast(purchased, v -> v, false);
        assertTrue(dao.getBillingPurchaseDetails().isEmpty());
        assertTrue(dao.getSkuRelatedPurchases().isEmpty());
        // The result turns true with no gems sku row present, so the purchased check reads
        // purchases alone, and it keeps following writes after the clear.
        dao.insertPurchaseDetails(Arrays.asList(purchase("t3", "gems")));
        awaitLast(purchased, v -> v, true);
    }
}
