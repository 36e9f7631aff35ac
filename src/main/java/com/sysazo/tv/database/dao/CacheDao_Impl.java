/*
 * Implements CacheDao against a RoomDatabase: the constructor prepares an insertion adapter
 * holding the INSERT OR REPLACE text and the column binding, insert runs it inside a transaction,
 * and getCache runs a pooled one-argument query and maps the first row to a JsonCache. Each call
 * closes its cursor and releases its statement before returning.
 */
package com.sysazo.tv.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.sysazo.tv.database.entity.JsonCache;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CacheDao_Impl implements CacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<JsonCache> __insertionAdapterOfJsonCache;

  public CacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJsonCache = new EntityInsertionAdapter<JsonCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_cache`(`cache_id`,`json`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JsonCache value) {
        // A statement cannot bind a null string, so a null field is bound as SQL NULL instead; the
        // json column below is handled the same way.
        if (value.getCacheId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCacheId());
        }
        if (value.getJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJson());
        }
      }
    };
  }

  @Override
  public long insert(final JsonCache jsonCache) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfJsonCache.insertAndReturnId(jsonCache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If the insert throws, setTransactionSuccessful is skipped and ending the transaction rolls
      // it back.
      __db.endTransaction();
    }
  }

  @Override
  public JsonCache getCache(final String cacheId) {
    final String _sql = "SELECT * FROM tb_cache where cache_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cacheId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cacheId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, so their order in the table does not matter; a missing column
      // throws.
      final int _cursorIndexOfCacheId = CursorUtil.getColumnIndexOrThrow(_cursor, "cache_id");
      final int _cursorIndexOfJson = CursorUtil.getColumnIndexOrThrow(_cursor, "json");
      final JsonCache _result;
      // Only the first row is read; with no match the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpCacheId;
        _tmpCacheId = _cursor.getString(_cursorIndexOfCacheId);
        final String _tmpJson;
        _tmpJson = _cursor.getString(_cursorIndexOfJson);
        _result = new JsonCache(_tmpCacheId,_tmpJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the statement to Room's shared pool so it can be reused.
      _statement.release();
    }
  }
}
