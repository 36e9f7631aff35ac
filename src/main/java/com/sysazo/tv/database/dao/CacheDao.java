package com.sysazo.tv.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.sysazo.tv.database.entity.JsonCache;

/**
 * Room DAO for the tb_cache table, keyed by cache_id: insert overwrites an existing row and
 * returns its row id, and getCache returns null when nothing matches.
 */
@Dao
public interface CacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(JsonCache jsonCache);

    @Query("SELECT * FROM tb_cache where cache_id = :cacheId")
    JsonCache getCache(String cacheId);
}
