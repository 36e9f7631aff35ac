/*
 * Stores and reads play-history rows in the tb_play_his table, using the RoomDatabase passed in at
 * construction. Writes use either a reusable insertion adapter (insert or replace) or a shared
 * delete statement, and each write runs in its own transaction. Reads bind either an asset id and
 * history type, or just a type, into a pooled query. They then map every column by name into
 * PlayHisEntity objects. Each statement and query is released in a finally block, so no call keeps
 * one held after it returns.
 */
package com.sysazo.tv.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sysazo.tv.database.entity.PlayHisEntity;

import java.util.ArrayList;
import java.util.List;

public final class PlayHisDao_Impl implements PlayHisDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert. Its column list and bind positions must stay
   * in step with the table's twelve columns.
   */
  private final EntityInsertionAdapter<PlayHisEntity> __insertionAdapterOfPlayHisEntity;

  /**
   * Compiled once and shared. A caller must acquire it, bind both arguments and then release it,
   * in the same order deletePlayHis uses.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePlayHis;

  public PlayHisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlayHisEntity = new EntityInsertionAdapter<PlayHisEntity>(__db) {
      @Override
      public String createQuery() {
        // The table's only primary key is asset_id, so inserting an entity whose asset id already
        // exists overwrites that row, even when its his_type differs.
        return "INSERT OR REPLACE INTO `tb_play_his`(`asset_id`,`progress`,`total_duration`,`episodes`,`provider_id`,`source`,`ep_title`,`add_time`,`poster`,`title`,`type`,`his_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PlayHisEntity value) {
        if (value.getAssetId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAssetId());
        }
        stmt.bindLong(2, value.getProgress());
        stmt.bindLong(3, value.getTotalDuration());
        stmt.bindLong(4, value.getEpisodes());
        if (value.getProviderId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProviderId());
        }
        if (value.getSource() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSource());
        }
        if (value.getEpTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEpTitle());
        }
        stmt.bindLong(8, value.getAddTime());
        if (value.getPoster() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPoster());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        stmt.bindLong(11, value.getType());
        stmt.bindLong(12, value.getHisType());
      }
    };
    this.__preparedStmtOfDeletePlayHis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The delete matches on both values, so a row with this asset id but another history type
        // is left in place.
        final String _query = "Delete from tb_play_his where asset_id = ? and his_type = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PlayHisEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPlayHisEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePlayHis(final String assetId, final int hisType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayHis.acquire();
    int _argIndex = 1;
    if (assetId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assetId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hisType);
    __db.beginTransaction();
    try {
      // The delete runs inside a transaction. If it throws, setTransactionSuccessful is skipped
      // and endTransaction rolls it back.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the shared statement goes back for reuse even when the delete
      // throws.
      __preparedStmtOfDeletePlayHis.release(_stmt);
    }
  }

  @Override
  public PlayHisEntity getHisByAssetId(final String assetId, final int hisType) {
    final String _sql = "SELECT * FROM tb_play_his where asset_id = ? and his_type = ?";
    // Pooled query with two argument slots. It goes back to the pool in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (assetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, hisType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, so the mapping does not depend on column order.
      // A missing column throws here, before any row is read.
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
      final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
      final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfEpTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_title");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHisType = CursorUtil.getColumnIndexOrThrow(_cursor, "his_type");
      final PlayHisEntity _result;
      // Only the first row is read. With asset_id as the primary key, at most one row can match
      // anyway.
      if(_cursor.moveToFirst()) {
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final long _tmpTotalDuration;
        _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
        final int _tmpEpisodes;
        _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpEpTitle;
        _tmpEpTitle = _cursor.getString(_cursorIndexOfEpTitle);
        final String _tmpPoster;
        _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes ten fields. Add time and history type are not among them, so they
        // are set just after; skipping either setter would leave the stored value unread.
        _result = new PlayHisEntity(_tmpAssetId,_tmpProgress,_tmpTotalDuration,_tmpEpisodes,_tmpProviderId,_tmpSource,_tmpEpTitle,_tmpPoster,_tmpTitle,_tmpType);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _result.setAddTime(_tmpAddTime);
        final int _tmpHisType;
        _tmpHisType = _cursor.getInt(_cursorIndexOfHisType);
        _result.setHisType(_tmpHisType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed before the query goes back to the pool, even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public List<PlayHisEntity> getAllHis(final int hisType) {
    final String _sql = "SELECT * FROM tb_play_his where his_type =? order by add_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, hisType);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfAssetId = CursorUtil.getColumnIndexOrThrow(_cursor, "asset_id");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfTotalDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration");
      final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
      final int _cursorIndexOfProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "provider_id");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfEpTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "ep_title");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "add_time");
      final int _cursorIndexOfPoster = CursorUtil.getColumnIndexOrThrow(_cursor, "poster");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfHisType = CursorUtil.getColumnIndexOrThrow(_cursor, "his_type");
      // Sized from the row count, so the list does not grow while rows are copied in.
      final List<PlayHisEntity> _result = new ArrayList<PlayHisEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final PlayHisEntity _item;
        final String _tmpAssetId;
        _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
        final long _tmpProgress;
        _tmpProgress = _cursor.getLong(_cursorIndexOfProgress);
        final long _tmpTotalDuration;
        _tmpTotalDuration = _cursor.getLong(_cursorIndexOfTotalDuration);
        final int _tmpEpisodes;
        _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
        final String _tmpProviderId;
        _tmpProviderId = _cursor.getString(_cursorIndexOfProviderId);
        final String _tmpSource;
        _tmpSource = _cursor.getString(_cursorIndexOfSource);
        final String _tmpEpTitle;
        _tmpEpTitle = _cursor.getString(_cursorIndexOfEpTitle);
        final String _tmpPoster;
        _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // Same mapping as the single-row lookup. Add time and history type again come from setters
        // after construction.
        _item = new PlayHisEntity(_tmpAssetId,_tmpProgress,_tmpTotalDuration,_tmpEpisodes,_tmpProviderId,_tmpSource,_tmpEpTitle,_tmpPoster,_tmpTitle,_tmpType);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item.setAddTime(_tmpAddTime);
        final int _tmpHisType;
        _tmpHisType = _cursor.getInt(_cursorIndexOfHisType);
        _item.setHisType(_tmpHisType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
