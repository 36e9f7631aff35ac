/*
 * Room row in tb_live_fav marking one live channel id as a favourite; the constructor stamps
 * add_time with the current wall-clock milliseconds, so the value records when the object was
 * built, not when it was inserted.
 */
package com.sysazo.tv.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_live_fav")
public class LiveFav {

    @PrimaryKey
    @ColumnInfo(name = "live_id")
    @NonNull
    private String liveId;

    @ColumnInfo(name = "add_time")
    private long addTime;

    public LiveFav(@NonNull String liveId) {
        this.liveId = liveId;
        this.addTime = System.currentTimeMillis();
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }
}
