/*
 * Implements LiveFavDao against a RoomDatabase. The constructor prepares two reusable pieces: an
 * insertion adapter that binds live_id and add_time into INSERT OR REPLACE, and a shared compiled
 * DELETE statement. Writes run inside a transaction that rolls back if the statement throws. Both
 * reads build LiveFav objects from the cursor by column name and close the cursor and release the
 * query in every case.
 */
package com.sysazo.tv.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import com.sysazo.tv.database.entity.LiveFav;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveFavDao_Impl implements LiveFavDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LiveFav> __insertionAdapterOfLiveFav;

  // One compiled statement reused across calls; each acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteLiveFav;

  public LiveFavDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLiveFav = new EntityInsertionAdapter<LiveFav>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tb_live_fav`(`live_id`,`add_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LiveFav value) {
        if (value.getLiveId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLiveId());
        }
        // add_time is bound as whatever the entity holds, so the order from getAllFav depends on
        // the value set before the insert.
        stmt.bindLong(2, value.getAddTime());
      }
    };
    this.__preparedStmtOfDeleteLiveFav = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from tb_live_fav where live_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LiveFav liveFav) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLiveFav.insertAndReturnId(liveFav);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLiveFav(final String liveId) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction starts; a null id binds SQL NULL, which equals nothing, so no
    // row is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLiveFav.acquire();
    int _argIndex = 1;
    if (liveId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, liveId);
    }
    __db.beginTransaction();
    try {
      // Deleting an id that is not stored changes no rows and is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfDeleteLiveFav.release(_stmt);
    }
  }

  @Override
  public LiveFav getLiveFav(final String liveId) {
    final String _sql = "SELECT * FROM tb_live_fav where live_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (liveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, liveId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "live_id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final LiveFav _result;
      if (_cursor.moveToFirst()) {
        final String _tmpLiveId;
        _tmpLiveId = _cursor.getString(_cursorIndexOfLiveId);
        // The id goes through the constructor, then addTime is set from the stored column,
        // replacing any value the constructor gave.
        _result = new LiveFav(_tmpLiveId);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LiveFav> getAllFav() {
    final String _sql = "SELECT * FROM tb_live_fav order by add_time DESC";
    // The query has no placeholders, so it is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfLiveId = CursorUtil.getColumnIndexOrThrow(_cursor, "live_id");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      // Sized to the row count up front; an empty table yields an empty list, never null.
      final List<LiveFav> _result = new ArrayList<LiveFav>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, in the query's
      // add_time DESC order.
      while (_cursor.moveToNext()) {
        final LiveFav _item;
        final String _tmpLiveId;
        _tmpLiveId = _cursor.getString(_cursorIndexOfLiveId);
        _item = new LiveFav(_tmpLiveId);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
