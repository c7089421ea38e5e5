/*
 * Implements AppDatabase on Room's runtime for a two-table billing schema at version 3.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and prepares
 * migration of billing_sku_details and billing_purchase_details, then hands it to the
 * configuration's open-helper factory. createInvalidationTracker watches the same two tables,
 * clearAllTables empties them in one transaction, and getBillingDao lazily creates one shared DAO
 * bound to this database.
 */
package org.miroria.room.database;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.miroria.room.dao.BillingDao;
import org.miroria.room.dao.BillingDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile makes a DAO published inside the lock in getBillingDao visible to threads that read
   * it without the lock.
   */
  public volatile BillingDao _billingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 3 given to the delegate becomes the SQLite user version; opening a file at
    // another version sends RoomOpenHelper down its migration path.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns, keys and indices created here must match the expected TableInfo built in
        // onValidateSchema, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `billing_sku_details` (`sku_id` TEXT NOT NULL, `sku_type` TEXT NOT NULL, `sku_price` TEXT NOT NULL, `original_json` TEXT NOT NULL, PRIMARY KEY(`sku_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_billing_sku_details_sku_id` ON `billing_sku_details` (`sku_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `billing_purchase_details` (`purchase_token` TEXT NOT NULL, `order_id` TEXT NOT NULL, `sku_id` TEXT NOT NULL, `purchase_time` INTEGER NOT NULL, `original_json` TEXT NOT NULL, `signature` TEXT NOT NULL, PRIMARY KEY(`purchase_token`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_billing_purchase_details_sku_id` ON `billing_purchase_details` (`sku_id`)");
        // room_master_table holds one row, id 42, whose identity_hash RoomOpenHelper compares on
        // open with the hashes passed to it below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5640c437d24474b878479f7fe721dc8b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays and is rewritten when
        // createAllTables runs afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `billing_sku_details`");
        _db.execSQL("DROP TABLE IF EXISTS `billing_purchase_details`");
        // mCallbacks is the configuration's callback list, which AppDatabase passes as null, so
        // this loop is skipped; a list with a null entry would throw NullPointerException, here as
        // in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            if (mCallbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Runs on every open, so the invalidation tracker is ready before any DAO query reaches
        // it.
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
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop the FTS content sync triggers before migrating
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Names are collected and the cursor closed before any DROP runs, so sqlite_master is not
        // altered while being read; with no matching names nothing is dropped.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          if (_trigger.startsWith("room_fts_content_sync_")) {
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Does nothing, so triggers dropped in onPreMigrate are not recreated.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, NOT NULL flag, primary-key position, default value and
        // origin; sku_id has position 1 as the sole key column, the others 0.
        final HashMap<String, TableInfo.Column> _columnsBillingSkuDetails = new HashMap<String, TableInfo.Column>(4);
        _columnsBillingSkuDetails.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 1, null, 1));
        _columnsBillingSkuDetails.put("sku_type", new TableInfo.Column("sku_type", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("sku_price", new TableInfo.Column("sku_price", "TEXT", true, 0, null, 1));
        _columnsBillingSkuDetails.put("original_json", new TableInfo.Column("original_json", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBillingSkuDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBillingSkuDetails = new HashSet<TableInfo.Index>(1);
        _indicesBillingSkuDetails.add(new TableInfo.Index("index_billing_sku_details_sku_id", false, Arrays.asList("sku_id")));
        final TableInfo _infoBillingSkuDetails = new TableInfo("billing_sku_details", _columnsBillingSkuDetails, _foreignKeysBillingSkuDetails, _indicesBillingSkuDetails);
        // TableInfo.read loads the actual columns, foreign keys and indices; the first table that
        // differs returns false with both descriptions, which RoomOpenHelper turns into an
        // exception.
        final TableInfo _existingBillingSkuDetails = TableInfo.read(_db, "billing_sku_details");
        if (! _infoBillingSkuDetails.equals(_existingBillingSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "billing_sku_details(org.miroria.room.entity.BillingSkuDetails).\n"
                  + " Expected:\n" + _infoBillingSkuDetails + "\n"
                  + " Found:\n" + _existingBillingSkuDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsBillingPurchaseDetails = new HashMap<String, TableInfo.Column>(6);
        _columnsBillingPurchaseDetails.put("purchase_token", new TableInfo.Column("purchase_token", "TEXT", true, 1, null, 1));
        _columnsBillingPurchaseDetails.put("order_id", new TableInfo.Column("order_id", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("sku_id", new TableInfo.Column("sku_id", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("purchase_time", new TableInfo.Column("purchase_time", "INTEGER", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("original_json", new TableInfo.Column("original_json", "TEXT", true, 0, null, 1));
        _columnsBillingPurchaseDetails.put("signature", new TableInfo.Column("signature", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBillingPurchaseDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBillingPurchaseDetails = new HashSet<TableInfo.Index>(1);
        _indicesBillingPurchaseDetails.add(new TableInfo.Index("index_billing_purchase_details_sku_id", false, Arrays.asList("sku_id")));
        final TableInfo _infoBillingPurchaseDetails = new TableInfo("billing_purchase_details", _columnsBillingPurchaseDetails, _foreignKeysBillingPurchaseDetails, _indicesBillingPurchaseDetails);
        final TableInfo _existingBillingPurchaseDetails = TableInfo.read(_db, "billing_purchase_details");
        if (! _infoBillingPurchaseDetails.equals(_existingBillingPurchaseDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "billing_purchase_details(org.miroria.room.entity.BillingPurchaseDetails).\n"
                  + " Expected:\n" + _infoBillingPurchaseDetails + "\n"
                  + " Found:\n" + _existingBillingPurchaseDetails);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5640c437d24474b878479f7fe721dc8b", "9c6edda11a695de3db49bb9d73aa4dd8");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views both maps stay empty, so only the two entity tables are
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "billing_sku_details","billing_purchase_details");
  }

  @Override
  public void clearAllTables() {
    // AppDatabase allows main-thread queries, so for its configuration this check returns without
    // throwing.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `billing_sku_details`");
      _db.execSQL("DELETE FROM `billing_purchase_details`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction so freed pages can be reclaimed; VACUUM
      // is skipped while a caller's outer transaction is still open, since SQLite rejects it
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BillingDao getBillingDao() {
    // The unlocked check avoids locking once the DAO exists; the locked one stops two threads that
    // both saw null from creating two DAOs.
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
