package org.miroria.room.database;

import android.content.Context;
import android.database.Cursor;

import c.r.f_2;
import c.r.i;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.miroria.room.dao.BillingDao;
import org.miroria.room.dao.BillingDao_Impl;

/**
 * Two tables: billing_sku_details keyed by sku_id, and billing_purchase_details keyed by
 * purchase_token. Each has a non-unique index on sku_id.
 */
public final class AppDatabase_Impl extends AppDatabase {
  public volatile BillingDao _billingDao;

  @Override
  public c.t.a.c_2 createOpenHelper(c.r.a_2 configuration) {
    // The CREATE statements, the hash strings passed below and onValidateSchema must all describe
    // the same schema. Changing a table in only one place makes validation return false.
    final i _openCallback = new i(configuration, new i.a_2(3) {
      @Override
      public void createAllTables(c.t.a.b_2 _db) {
        final c.t.a.g.a_2 _frameworkDb = (c.t.a.g.a_2) _db;
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `billing_sku_details` (`sku_id` TEXT NOT NULL, `sku_type` TEXT NOT NULL, `sku_price` TEXT NOT NULL, `original_json` TEXT NOT NULL, PRIMARY KEY(`sku_id`))");
        _frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_billing_sku_details_sku_id` ON `billing_sku_details` (`sku_id`)");
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS `billing_purchase_details` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `sku_id` TEXT NOT NULL, `purchase_time` INTEGER NOT NULL, `original_json` TEXT NOT NULL, `signature` TEXT NOT NULL, PRIMARY KEY(`purchase_token`))");
        _frameworkDb.b.execSQL("CREATE INDEX IF NOT EXISTS `index_billing_purchase_details_sku_id` ON `billing_purchase_details` (`sku_id`)");
        // The row id is fixed, so INSERT OR REPLACE overwrites the single row instead of adding
        // another when this runs again.
        _frameworkDb.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _frameworkDb.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5640c437d24474b878479f7fe721dc8b')");
      }

      @Override
      public void dropAllTables(c.t.a.b_2 _db) {
        ((c.t.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `billing_sku_details`");
        ((c.t.a.g.a_2) _db).b.execSQL("DROP TABLE IF EXISTS `billing_purchase_details`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(c.t.a.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(c.t.a.b_2 _db) {
        // mDatabase is assigned first, so it is already set while the tracker is initialized with
        // the same handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onPreMigrate(c.t.a.b_2 _db) {
        // Drop the FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        final c.t.a.g.a_2 _frameworkDb = (c.t.a.g.a_2) _db;
        // All trigger names are read and the cursor is closed before any DROP runs, so
        // sqlite_master is not changed during iteration.
        final Cursor _cursor = _frameworkDb.c(new c.t.a.a_2("SELECT name FROM sqlite_master WHERE type = 'trigger'"));
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only triggers with the room_fts_content_sync_ prefix are dropped; all other triggers
          // survive. The name is concatenated into the SQL unquoted.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _frameworkDb.b.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      @Override
      public void onPostMigrate(c.t.a.b_2 _db) {
      }

      @Override
      public i.b_2 onValidateSchema(c.t.a.b_2 _db) {
        // Each table description must mirror its CREATE TABLE statement above. Checking stops at
        // the first table that differs from the open database, and both versions are reported.
        final HashMap<String, c.r.p.c_2.a_2> _columnsBillingSkuDetails = new HashMap<String, c.r.p.c_2.a_2>(4);
        _columnsBillingSkuDetails.put("sku_id", new c.r.p.c_2.a_2("sku_id", "TEXT", true, 1, null, 1));
        _columnsBillingSkuDetails.put("sku_type", new c.r.p.c_2.a_2("sku_type", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("sku_price", new c.r.p.c_2.a_2("sku_price", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("original_json", new c.r.p.c_2.a_2("original_json", "TEXT", true, 0, null, 1));
        final HashSet<c.r.p.c_2.b_2> _foreignKeysBillingSkuDetails = new HashSet<c.r.p.c_2.b_2>(0);
        final HashSet<c.r.p.c_2.d_2> _indicesBillingSkuDetails = new HashSet<c.r.p.c_2.d_2>(1);
        _indicesBillingSkuDetails.add(new c.r.p.c_2.d_2("index_billing_sku_details_sku_id", false, Arrays.asList("sku_id")));
        final c.r.p.c_2 _infoBillingSkuDetails = new c.r.p.c_2("billing_sku_details", _columnsBillingSkuDetails, _foreignKeysBillingSkuDetails, _indicesBillingSkuDetails);
        final c.r.p.c_2 _existingBillingSkuDetails = c.r.p.c_2.a(_db, "billing_sku_details");
        if (! _infoBillingSkuDetails.equals(_existingBillingSkuDetails)) {
          return new i.b_2(false, "billing_sku_details(org.miroria.room.entity.BillingSkuDetails).\n"
                  + " Expected:\n" + _infoBillingSkuDetails + "\n"
                  + " Found:\n" + _existingBillingSkuDetails);
        }
        final HashMap<String, c.r.p.c_2.a_2> _columnsBillingPurchaseDetails = new HashMap<String, c.r.p.c_2.a_2>(6);
        _columnsBillingPurchaseDetails.put("purchase_token", new c.r.p.c_2.a_2("purchase_token", "TEXT", true, 1, null, 1));
        _columnsBillingPurchaseDetails.put("order_id", new c.r.p.c_2.a_2("order_id", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("sku_id", new c.r.p.c_2.a_2("sku_id", "TEXT", true, 0, null, 1));
        // purchase_time is the only INTEGER column. Validation fails if the stored type differs.
        _columnsBillingPurchaseDetails.put("purchase_time", new c.r.p.c_2.a_2("purchase_time", "INTEGER", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("original_json", new c.r.p.c_2.a_2("original_json", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("signature", new c.r.p.c_2.a_2("signature", "TEXT", true, 0, null, 1));
        final HashSet<c.r.p.c_2.b_2> _foreignKeysBillingPurchaseDetails = new HashSet<c.r.p.c_2.b_2>(0);
        final HashSet<c.r.p.c_2.d_2> _indicesBillingPurchaseDetails = new HashSet<c.r.p.c_2.d_2>(1);
        _indicesBillingPurchaseDetails.add(new c.r.p.c_2.d_2("index_billing_purchase_details_sku_id", false, Arrays.asList("sku_id")));
        final c.r.p.c_2 _infoBillingPurchaseDetails = new c.r.p.c_2("billing_purchase_details", _columnsBillingPurchaseDetails, _foreignKeysBillingPurchaseDetails, _indicesBillingPurchaseDetails);
        final c.r.p.c_2 _existingBillingPurchaseDetails = c.r.p.c_2.a(_db, "billing_purchase_details");
        if (! _infoBillingPurchaseDetails.equals(_existingBillingPurchaseDetails)) {
          return new i.b_2(false, "billing_purchase_details(org.miroria.room.entity.BillingPurchaseDetails).\n"
                  + " Expected:\n" + _infoBillingPurchaseDetails + "\n"
                  + " Found:\n" + _existingBillingPurchaseDetails);
        }
        return new i.b_2(true, null);
      }
    }, "5640c437d24474b878479f7fe721dc8b", "9c6edda11a695de3db49bb9d73aa4dd8");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected here too, not only in getAppDatabase.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.t.a.c_2.b_2 _sqliteConfig = new c.t.a.c_2.b_2(_context, _name, _openCallback);
    final c.t.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public f_2 createInvalidationTracker() {
    // Both maps are empty, so only the two billing tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new f_2(this, _shadowTablesMap, _viewTables, "billing_sku_details","billing_purchase_details");
  }

  @Override
  public void clearAllTables() {
    // Rows are deleted in one transaction and the tables themselves remain.
    super.assertNotMainThread();
    final c.t.a.g.a_2 _db = (c.t.a.g.a_2) super.getOpenHelper().b();
    try {
      super.beginTransaction();
      _db.b.execSQL("DELETE FROM `billing_sku_details`");
      _db.b.execSQL("DELETE FROM `billing_purchase_details`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even if a DELETE throws, so the checkpoint and VACUUM are attempted after a
      // failure as well. SQLite rejects VACUUM inside an open transaction, which is why it comes
      // after endTransaction.
      super.endTransaction();
      _db.c(new c.t.a.a_2("PRAGMA wal_checkpoint(FULL)")).close();
      if (!_db.b()) {
        _db.b.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BillingDao getBillingDao() {
    // The unsynchronized read relies on _billingDao being volatile. Concurrent first callers all
    // receive the same DAO instance.
    if (_billingDao != null) {
      return _billingDao;
    } else {
      synchronized(this) {
        if(_billingDao == null) {
          _billingDao = new BillingDao_Impl(this);
        }
        return _billingDao;
      }
    }
  }
}
