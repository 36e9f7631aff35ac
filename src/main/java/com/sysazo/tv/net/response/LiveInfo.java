/*
 * Room row in liveinfo for one live channel, also parsed from responses inside
 * ChildCategoryData.contents. The stream URL list exists in memory as live_urls, which Room
 * ignores, and on disk as the urlsListJson column; convertUrls2Json must run before saving and
 * convertUrlsFromJson after loading, or the URLs are not stored or not restored.
 */
package com.sysazo.tv.net.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

@Entity(tableName = "liveinfo")
public class LiveInfo {

    /**
     * The primary key is category_id, so two channels sharing a category_id map to the same row.
     */
    @PrimaryKey
    @NonNull
    public int category_id;
    @ColumnInfo
    public int channelNumer;

    @ColumnInfo
    public String logo;

    @ColumnInfo
    public boolean isFavorites;

    @ColumnInfo
    public String channelName;

    @ColumnInfo
    public String category_sort;

    @ColumnInfo
    public String urlsListJson;//本地特用

    @ColumnInfo
    public int channelType=1;//本地特用，0-音乐频道，1-视频频道

    @ColumnInfo
    public String time_shift_url;//更新回放地址

    @ColumnInfo
    public int time_shift_time;//回放时长(单位：小时)

    @Ignore
    public List<LiveUrls> live_urls;



    public void convertUrls2Json(){
        // Unlike ChildCategoryData, an empty list is still written, as "[]", so an emptied URL
        // list replaces the stored one; only null leaves urlsListJson unchanged.
        if (live_urls==null) return;
        urlsListJson = new Gson().toJson(live_urls);
    }


    public void convertUrlsFromJson(){
        // Null or empty urlsListJson leaves live_urls as it was, which is null for a row just
        // loaded by Room.
        if (!TextUtils.isEmpty(urlsListJson)){
            live_urls = new Gson().fromJson(urlsListJson, new TypeToken<List<LiveUrls>>(){}.getType());
        }
    }


    @Override
    public String toString() {
        return "LiveInfo{" +
                "category_id=" + category_id +
                ", channelNumer=" + channelNumer +
                ", logo='" + logo + '\'' +
                ", isFavorites=" + isFavorites +
                ", channelName='" + channelName + '\'' +
                ", category_sort='" + category_sort + '\'' +
                ", urlsListJson='" + urlsListJson + '\'' +
                ", channelType=" + channelType +
                ", time_shift_url='" + time_shift_url + '\'' +
                ", time_shift_time=" + time_shift_time +
                ", live_urls=" + live_urls +
                '}';
    }
}
