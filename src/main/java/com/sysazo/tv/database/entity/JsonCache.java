/*
 * Room row in table tb_cache that stores one JSON string under a caller-chosen text key, cache_id;
 * because that key is the primary key, each key names at most one row.
 */
package com.sysazo.tv.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

//JSON缓存
@Entity(tableName = "tb_cache")
public class JsonCache {
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "cache_id")
    private String cacheId;
    private String json;

    public JsonCache(@NonNull String cacheId, String json) {
        this.cacheId = cacheId;
        this.json = json;
    }

    @NonNull
    public String getCacheId() {
        return cacheId;
    }

    public String getJson() {
        return json;
    }
}
