/*
 * Room row in tb_play_his that keeps one playback-history record per asset, with position, length,
 * episode, source and display fields. The constructor copies every column from its arguments
 * except add_time and his_type, which it computes itself. Setters only change the object in
 * memory; a change persists only once the object is written back through Room.
 */
package com.sysazo.tv.database.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.util.UrlUtils;

@Entity(tableName = "tb_play_his")
public class PlayHisEntity {
    /**
     * As the primary key, the asset id allows at most one history row per asset, so later saves
     * for the same asset aim at the existing row.
     */
    @PrimaryKey
    @ColumnInfo(name = "asset_id")
    @NonNull
    private String assetId;

    //    播放进度
    private long progress;

    //    总时长
    @ColumnInfo(name = "total_duration")
    private long totalDuration;

    //    当前的剧集
    private int episodes;

    //    当前资源在哪一个主站
    @ColumnInfo(name = "provider_id")
    private String providerId;

    //当前播放的地址
    private String source;


    //最后一集的标题
    @ColumnInfo(name = "ep_title")
    private String epTitle;

    //播放时间，最后更新的时间
    @ColumnInfo(name = "add_time")
    private long addTime;

    private String poster;
    private String title;
    /**
     * type is passed in by the caller and is separate from his_type, which the constructor fills
     * itself.
     */
    private int type;

    @ColumnInfo(name = "his_type")
    private int hisType;

    public PlayHisEntity(@NonNull String assetId, long progress, long totalDuration, int episodes, String providerId, String source, String epTitle, String poster, String title, int type) {
        this.assetId = assetId;
        this.progress = progress;
        this.totalDuration = totalDuration;
        this.episodes = episodes;
        this.providerId = providerId;
        this.source = source;
        this.epTitle = epTitle;
        // add_time is read from the clock rather than passed in, so each newly built entity
        // carries its own construction time; setAddTime is needed to keep an older value.
        this.addTime = System.currentTimeMillis();
        this.poster = poster;
        this.title = title;
        this.type = type;
        // his_type comes from UrlUtils.defaultHisType() at construction, so every new entity
        // carries whatever that call returns at that moment.
        this.hisType = UrlUtils.defaultHisType();
    }

    @NonNull
    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(@NonNull String assetId) {
        this.assetId = assetId;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public int getEpisodes() {
        return episodes;
    }

    public void setEpisodes(int episodes) {
        this.episodes = episodes;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getEpTitle() {
        return epTitle;
    }

    public void setEpTitle(String epTitle) {
        this.epTitle = epTitle;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHisType() {
        return hisType;
    }

    public void setHisType(int hisType) {
        this.hisType = hisType;
    }
}
