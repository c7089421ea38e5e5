/*
 * Implements BillingDao against one Room database holding two tables, billing_sku_details and
 * billing_purchase_details. Writes go through insertion adapters using INSERT OR REPLACE and
 * through reusable delete statements, and each write runs in its own transaction. Reads either
 * return lists on the calling thread or return LiveData whose query reruns when its table changes.
 * getSkuRelatedPurchases reads SKU rows and collects their sku_id values into a map.
 * fetchRelationshipBillingPurchaseDetails then fills that map with matching purchase rows, and
 * each SKU is paired with its list. Each synchronous method first calls
 * assertNotSuspendingTransaction, then binds a statement, runs it and releases it.
 */
package org.miroria.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.miroria.room.entity.BillingPurchaseDetails;
import org.miroria.room.entity.BillingSkuDetails;
import org.miroria.room.entity.BillingSkuRelatedPurchases;

public final class BillingDao_Impl implements BillingDao {
  /**
   * The single database that every adapter, shared statement and query in this class runs against;
   * transactions begun here span all of them.
   */
  public final RoomDatabase __db;

  /**
   * Binds one BillingSkuDetails to the four placeholders in column order sku_id, sku_type,
   * sku_price, original_json; a null Java field becomes SQL NULL.
   */
  public final EntityInsertionAdapter<BillingSkuDetails> __insertionAdapterOfBillingSkuDetails;

  /**
   * Binds one BillingPurchaseDetails to six placeholders; purchaseTime is bound with bindLong and
   * has no null branch, unlike the string fields.
   */
  public final EntityInsertionAdapter<BillingPurchaseDetails> __insertionAdapterOfBillingPurchaseDetails;

  /**
   * Holds one compiled delete statement for reuse across calls, so every acquire must be matched
   * by a release.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByToken;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBySku;

  public BillingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBillingSkuDetails = new EntityInsertionAdapter<BillingSkuDetails>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict the stored row is replaced rather than the insert failing, so
        // re-inserting a known SKU overwrites it.
        return "INSERT OR REPLACE INTO `billing_sku_details` (`sku_id`,`sku_type`,`sku_price`,`original_json`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingSkuDetails value) {
        // Placeholder indexes are 1-based and follow the column list in createQuery; reordering
        // that list means renumbering every bind here.
        if (value.skuID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.skuID);
        }
        if (value.skuType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.skuType);
        }
        if (value.skuPrice == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.skuPrice);
        }
        if (value.originalJson == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.originalJson);
        }
      }
    };
    this.__insertionAdapterOfBillingPurchaseDetails = new EntityInsertionAdapter<BillingPurchaseDetails>(__db) {
      @Override
      public String createQuery() {
        // Same replace-on-conflict rule as the SKU table; placeholder 4 is purchase_time.
        return "INSERT OR REPLACE INTO `billing_purchase_details` (`purchase_token`,`order_id`,`sku_id`,`purchase_time`,`original_json`,`signature`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BillingPurchaseDetails value) {
        if (value.purchaseToken == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.purchaseToken);
        }
        if (value.orderID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.orderID);
        }
        if (value.skuID == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.skuID);
        }
        // bindLong takes the field without a null check, so purchase_time is never stored as NULL
        // from this path.
        stmt.bindLong(4, value.purchaseTime);
        if (value.originalJson == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.originalJson);
        }
        if (value.signature == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.signature);
        }
      }
    };
    this.__preparedStmtOfDeleteByToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A token that matches no row deletes nothing and raises no error.
        final String _query = "DELETE FROM billing_purchase_details where purchase_token = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySku = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM billing_purchase_details where sku_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSkuDetails(List<BillingSkuDetails> skuDetails) {
    // Refuses to run this blocking call inside a suspending transaction, where it could block or
    // deadlock.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction, so if any row throws, none of the rows are
    // kept; an empty list commits no change.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBillingSkuDetails.insert(skuDetails);
      // Marking success before endTransaction is what commits; if insert throws, finally ends the
      // transaction unmarked and it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertPurchaseDetails(List<BillingPurchaseDetails> purchaseDetail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBillingPurchaseDetails.insert(purchaseDetail);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByToken(final String token) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in finally, so it
    // returns to reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByToken.acquire();
    // A null token binds NULL, and "purchase_token = NULL" is never true in SQL, so a null
    // argument removes no rows.
    if (token == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, token);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByToken.release(_stmt);
    }
  }

  @Override
  public void deleteBySku(final String skuID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySku.acquire();
    // As with deleteByToken, a null skuID matches nothing and deletes no rows.
    if (skuID == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, skuID);
    }
    __db.beginTransaction();
    try {
      // Removes every purchase row for this SKU, not just one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySku.release(_stmt);
    }
  }

  @Override
  public LiveData<Boolean> getIsThisSkuPurchased(final String skuID) {
    // EXISTS yields exactly one row holding 1 or 0, so the cursor below always has a first row for
    // a valid query.
    final String _sql = "select exists(select * from billing_purchase_details where sku_id = ?)";
    // Bound once here, outside the Callable, because the LiveData reruns this same statement each
    // time the table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (skuID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, skuID);
    }
    // The LiveData reruns the Callable whenever billing_purchase_details is invalidated while it
    // is observed; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"billing_purchase_details"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          Boolean _result = null;
          if(_cursor.moveToFirst()) {
            final Integer _tmp_1;
            if (_cursor.isNull(0)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(0);
            }
            // Maps 1 to TRUE and 0 to FALSE, for example a stored purchase for the SKU gives TRUE;
            // a NULL column stays null.
            _result = _tmp_1 == null ? null : _tmp_1 != 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement cannot be released after each run because reruns reuse it, so it is
      // released only when this Callable is finalized.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<BillingSkuDetails> getSkuDetails(final String skuID) {
    final String _sql = "select * from billing_sku_details where sku_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (skuID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, skuID);
    }
    return __db.getInvalidationTracker().createLiveData(new String[] {"billing_sku_details"}, false, new Callable<BillingSkuDetails>() {
      @Override
      public BillingSkuDetails call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if select * lacks the column, which surfaces a table and entity mismatch at
          // read time.
          final int _cursorIndexOfSkuID = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
          final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
          final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
          final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
          final BillingSkuDetails _result;
          // Only the first matching row is used; with no match the LiveData emits null.
          if(_cursor.moveToFirst()) {
            _result = new BillingSkuDetails();
            _result.skuID = _cursor.getString(_cursorIndexOfSkuID);
            _result.skuType = _cursor.getString(_cursorIndexOfSkuType);
            _result.skuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
            _result.originalJson = _cursor.getString(_cursorIndexOfOriginalJson);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BillingPurchaseDetails> getBillingPurchaseDetails() {
    final String _sql = "select * from billing_purchase_details";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_token");
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndexOrThrow(_cursor, "order_id");
      final int _cursorIndexOfSkuID = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchase_time");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "signature");
      // Sized from the row count so the list does not grow while filling; an empty table returns
      // an empty list, not null.
      final List<BillingPurchaseDetails> _result = new ArrayList<BillingPurchaseDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BillingPurchaseDetails _item;
        _item = new BillingPurchaseDetails();
        _item.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
        _item.orderID = _cursor.getString(_cursorIndexOfOrderID);
        _item.skuID = _cursor.getString(_cursorIndexOfSkuID);
        _item.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
        _item.originalJson = _cursor.getString(_cursorIndexOfOriginalJson);
        _item.signature = _cursor.getString(_cursorIndexOfSignature);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled statement are both released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BillingSkuRelatedPurchases> getSkuRelatedPurchases() {
    // Rows whose sku_id is exactly 'app_premium_feature' are left out of the result.
    final String _sql = "select * from billing_sku_details where sku_id != 'app_premium_feature'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // SKU rows and their purchases are read in one transaction so both reads see the same state of
    // the tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfSkuID = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_id");
        final int _cursorIndexOfSkuType = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_type");
        final int _cursorIndexOfSkuPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "sku_price");
        final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndexOrThrow(_cursor, "original_json");
        final ArrayMap<String, ArrayList<BillingPurchaseDetails>> _collectionBillingPurchaseDetails = new ArrayMap<String, ArrayList<BillingPurchaseDetails>>();
        // First pass: one map entry per distinct sku_id, each starting with an empty list; a
        // repeated sku_id keeps its existing entry.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfSkuID);
          if (_collectionBillingPurchaseDetails.get(_tmpKey) == null) {
            _collectionBillingPurchaseDetails.put(_tmpKey, new ArrayList<BillingPurchaseDetails>());
          }
        }
        // Rewinds to before the first row so the second pass's moveToNext starts again at row 0.
        _cursor.moveToPosition(-1);
        // Fills the lists in the map in place; the lists read below are those same objects.
        fetchRelationshipBillingPurchaseDetails(_collectionBillingPurchaseDetails);
        final List<BillingSkuRelatedPurchases> _result = new ArrayList<BillingSkuRelatedPurchases>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BillingSkuRelatedPurchases _item;
          final BillingSkuDetails _tmpBillingSkuDetails;
          _tmpBillingSkuDetails = new BillingSkuDetails();
          _tmpBillingSkuDetails.skuID = _cursor.getString(_cursorIndexOfSkuID);
          _tmpBillingSkuDetails.skuType = _cursor.getString(_cursorIndexOfSkuType);
          _tmpBillingSkuDetails.skuPrice = _cursor.getString(_cursorIndexOfSkuPrice);
          _tmpBillingSkuDetails.originalJson = _cursor.getString(_cursorIndexOfOriginalJson);
          final ArrayList<BillingPurchaseDetails> _tmpBillingPurchaseDetailsCollection;
          final String _tmpKey_1;
          _tmpKey_1 = _cursor.getString(_cursorIndexOfSkuID);
          // Two SKU rows with the same sku_id would get the same list object.
          _tmpBillingPurchaseDetailsCollection = _collectionBillingPurchaseDetails.get(_tmpKey_1);
          _item = new BillingSkuRelatedPurchases();
          _item.billingSkuDetails = _tmpBillingSkuDetails;
          // Ensures billingPurchaseDetails is never null, even for a key missing from the map.
          if(_tmpBillingPurchaseDetailsCollection == null) {
            _item.billingPurchaseDetails = new ArrayList<BillingPurchaseDetails>();
          } else {
            _item.billingPurchaseDetails = _tmpBillingPurchaseDetailsCollection;
          }
          _result.add(_item);
        }
        // Marked successful only after both passes finish; any earlier throw ends the transaction
        // unmarked.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills the lists already in _map with purchase rows whose sku_id equals their key; nothing is
   * returned, and rows for other keys are ignored.
   */
  private void fetchRelationshipBillingPurchaseDetails(
      final ArrayMap<String, ArrayList<BillingPurchaseDetails>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // No keys means no query at all, which also avoids building an "IN ()" clause.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // too many keys for one query: split into chunks of 999 and fetch each
    if (_map.size() > 999) {
      // Example: 2500 keys go in chunks of 999, 999 and 502, each recursive call then taking the
      // single-query path below.
      ArrayMap<String, ArrayList<BillingPurchaseDetails>> _tmpInnerMap = new ArrayMap<String, ArrayList<BillingPurchaseDetails>>(999);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk holds the same list objects as _map, so rows added through the chunk land in
        // the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          fetchRelationshipBillingPurchaseDetails(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<BillingPurchaseDetails>>(999);
          _tmpIndex = 0;
        }
      }
      // Flushes the last partial chunk; when the size is an exact multiple of 999, _tmpIndex is 0
      // and nothing is left to send.
      if (_tmpIndex > 0) {
        fetchRelationshipBillingPurchaseDetails(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `purchase_token`,`order_id`,`sku_id`,`purchase_time`,`original_json`,`signature` FROM `billing_purchase_details` WHERE `sku_id` IN (");
    final int _inputSize = __mapKeySet.size();
    // Builds one placeholder per key, with commas only between them; 3 keys give "IN (?,?,?)".
    for (int _placeholder = 0; _placeholder < _inputSize; _placeholder++) {
      _stringBuilder.append("?");
      if (_placeholder < _inputSize - 1) {
        _stringBuilder.append(",");
      }
    }
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding follows key-set order; for IN membership the order of placeholders does not change
    // which rows match.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // sku_id
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "sku_id");
      // If the result has no sku_id column, rows cannot be matched to keys, so the lists are left
      // as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      // getColumnIndex returns -1 instead of throwing, and each field below is set only when its
      // column is present, else it keeps its default.
      final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndex(_cursor, "purchase_token");
      final int _cursorIndexOfOrderID = CursorUtil.getColumnIndex(_cursor, "order_id");
      final int _cursorIndexOfSkuID = CursorUtil.getColumnIndex(_cursor, "sku_id");
      final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndex(_cursor, "purchase_time");
      final int _cursorIndexOfOriginalJson = CursorUtil.getColumnIndex(_cursor, "original_json");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndex(_cursor, "signature");
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_itemKeyIndex);
        // A row whose sku_id is not a key in this map is skipped.
        final ArrayList<BillingPurchaseDetails> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final BillingPurchaseDetails _item_1;
          _item_1 = new BillingPurchaseDetails();
          if (_cursorIndexOfPurchaseToken != -1) {
            _item_1.purchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
          }
          if (_cursorIndexOfOrderID != -1) {
            _item_1.orderID = _cursor.getString(_cursorIndexOfOrderID);
          }
          if (_cursorIndexOfSkuID != -1) {
            _item_1.skuID = _cursor.getString(_cursorIndexOfSkuID);
          }
          if (_cursorIndexOfPurchaseTime != -1) {
            _item_1.purchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
          }
          if (_cursorIndexOfOriginalJson != -1) {
            _item_1.originalJson = _cursor.getString(_cursorIndexOfOriginalJson);
          }
          if (_cursorIndexOfSignature != -1) {
            _item_1.signature = _cursor.getString(_cursorIndexOfSignature);
          }
          // Appends to the shared list, so a SKU with three purchase rows ends up with three
          // entries in the caller's map.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
