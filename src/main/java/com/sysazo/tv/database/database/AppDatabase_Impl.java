/*
 * Implements AppDatabase: it builds the SQLite open helper whose callbacks create, drop and check
 * the tb_cache, tb_live_fav and tb_play_his tables. It also registers those tables with the
 * invalidation tracker and lazily creates one DAO of each kind bound to this database. Room's open
 * helper decides which callback runs: createAllTables on a new file, validateMigration after
 * migration steps, and onOpen on every open. The schema text in createAllTables, the expected
 * TableInfo in validateMigration and the DAO queries must all describe the same columns.
 */
package com.sysazo.tv.database.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sysazo.tv.database.dao.CacheDao;
import com.sysazo.tv.database.dao.CacheDao_Impl;
import com.sysazo.tv.database.dao.LiveFavDao;
import com.sysazo.tv.database.dao.LiveFavDao_Impl;
import com.sysazo.tv.database.dao.PlayHisDao;
import com.sysazo.tv.database.dao.PlayHisDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

//数据库
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * These fields are volatile, so a DAO stored by one thread under the lock is fully visible to
   * threads that read it without the lock.
   */
  private volatile CacheDao _cacheDao;

  private volatile LiveFavDao _liveFavDao;

  private volatile PlayHisDao _playHisDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. On open, the helper compares the identity
    // hash stored in room_master_table with the hash strings passed below and refuses to open on a
    // mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_cache` (`cache_id` TEXT NOT NULL, `json` TEXT, PRIMARY KEY(`cache_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_live_fav` (`live_id` TEXT NOT NULL, `add_time` INTEGER NOT NULL, PRIMARY KEY(`live_id`))");
        // asset_id alone is the primary key, so two history rows of different his_type cannot
        // share an asset id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tb_play_his` (`asset_id` TEXT NOT NULL, `progress` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `episodes` INTEGER NOT NULL, `provider_id` TEXT, `source` TEXT, `ep_title` TEXT, `add_time` INTEGER NOT NULL, `poster` TEXT, `title` TEXT, `type` INTEGER NOT NULL, `his_type` INTEGER NOT NULL, PRIMARY KEY(`asset_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with the fixed id 42 keeps room_master_table at a single row, even
        // when the tables are created again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a30500c6bf8f74fa7d40e2d12dd0c336')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tb_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_live_fav`");
        _db.execSQL("DROP TABLE IF EXISTS `tb_play_his`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database handle and invalidation tracker are set before the registered callbacks are
        // notified.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrating. None of the three tables here is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTbCache = new HashMap<String, TableInfo.Column>(2);
        // The boolean marks NOT NULL. The number is the primary-key position: 1 for the key
        // column, 0 for the others.
        _columnsTbCache.put("cache_id", new TableInfo.Column("cache_id", "TEXT", true, 1));
        _columnsTbCache.put("json", new TableInfo.Column("json", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbCache = new TableInfo("tb_cache", _columnsTbCache, _foreignKeysTbCache, _indicesTbCache);
        final TableInfo _existingTbCache = TableInfo.read(_db, "tb_cache");
        if (! _infoTbCache.equals(_existingTbCache)) {
          throw new IllegalStateException("Migration didn't properly handle tb_cache(com.sysazo.tv.database.entity.JsonCache).\n"
                  + " Expected:\n" + _infoTbCache + "\n"
                  + " Found:\n" + _existingTbCache);
        }
        final HashMap<String, TableInfo.Column> _columnsTbLiveFav = new HashMap<String, TableInfo.Column>(2);
        _columnsTbLiveFav.put("live_id", new TableInfo.Column("live_id", "TEXT", true, 1));
        _columnsTbLiveFav.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbLiveFav = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbLiveFav = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbLiveFav = new TableInfo("tb_live_fav", _columnsTbLiveFav, _foreignKeysTbLiveFav, _indicesTbLiveFav);
        final TableInfo _existingTbLiveFav = TableInfo.read(_db, "tb_live_fav");
        if (! _infoTbLiveFav.equals(_existingTbLiveFav)) {
          throw new IllegalStateException("Migration didn't properly handle tb_live_fav(com.sysazo.tv.database.entity.LiveFav).\n"
                  + " Expected:\n" + _infoTbLiveFav + "\n"
                  + " Found:\n" + _existingTbLiveFav);
        }
        // Twelve expected columns, matching the CREATE TABLE statement and the insert adapter's
        // column list.
        final HashMap<String, TableInfo.Column> _columnsTbPlayHis = new HashMap<String, TableInfo.Column>(12);
        _columnsTbPlayHis.put("asset_id", new TableInfo.Column("asset_id", "TEXT", true, 1));
        _columnsTbPlayHis.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsTbPlayHis.put("total_duration", new TableInfo.Column("total_duration", "INTEGER", true, 0));
        _columnsTbPlayHis.put("episodes", new TableInfo.Column("episodes", "INTEGER", true, 0));
        _columnsTbPlayHis.put("provider_id", new TableInfo.Column("provider_id", "TEXT", false, 0));
        _columnsTbPlayHis.put("source", new TableInfo.Column("source", "TEXT", false, 0));
        _columnsTbPlayHis.put("ep_title", new TableInfo.Column("ep_title", "TEXT", false, 0));
        _columnsTbPlayHis.put("add_time", new TableInfo.Column("add_time", "INTEGER", true, 0));
        _columnsTbPlayHis.put("poster", new TableInfo.Column("poster", "TEXT", false, 0));
        _columnsTbPlayHis.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsTbPlayHis.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsTbPlayHis.put("his_type", new TableInfo.Column("his_type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTbPlayHis = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTbPlayHis = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTbPlayHis = new TableInfo("tb_play_his", _columnsTbPlayHis, _foreignKeysTbPlayHis, _indicesTbPlayHis);
        final TableInfo _existingTbPlayHis = TableInfo.read(_db, "tb_play_his");
        if (! _infoTbPlayHis.equals(_existingTbPlayHis)) {
          throw new IllegalStateException("Migration didn't properly handle tb_play_his(com.sysazo.tv.database.entity.PlayHisEntity).\n"
                  + " Expected:\n" + _infoTbPlayHis + "\n"
                  + " Found:\n" + _existingTbPlayHis);
        }
      }
    }, "a30500c6bf8f74fa7d40e2d12dd0c336", "7de9beccb9b608b0e79c6fcc1df0e0d5");
    // Opens the file named in the configuration, which is the name given to Room.databaseBuilder,
    // with the Room callback above attached.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty. Only the three listed
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tb_cache","tb_live_fav","tb_play_his");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three tables are emptied in one transaction, so a failure leaves every table as it
      // was. The schema itself is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tb_cache`");
      _db.execSQL("DELETE FROM `tb_live_fav`");
      _db.execSQL("DELETE FROM `tb_play_his`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending changes into the main
      // file. VACUUM runs only when no outer transaction is open, because SQLite rejects VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CacheDao getCacheDao() {
    if (_cacheDao != null) {
      return _cacheDao;
    } else {
      synchronized(this) {
        if(_cacheDao == null) {
          _cacheDao = new CacheDao_Impl(this);
        }
        return _cacheDao;
      }
    }
  }

  @Override
  public LiveFavDao getLiveFavDao() {
    if (_liveFavDao != null) {
      return _liveFavDao;
    } else {
      synchronized(this) {
        if(_liveFavDao == null) {
          _liveFavDao = new LiveFavDao_Impl(this);
        }
        return _liveFavDao;
      }
    }
  }

  @Override
  public PlayHisDao getPlayHisDao() {
    if (_playHisDao != null) {
      return _playHisDao;
    } else {
      synchronized(this) {
        if(_playHisDao == null) {
          _playHisDao = new PlayHisDao_Impl(this);
        }
        return _playHisDao;
      }
    }
  }
}
