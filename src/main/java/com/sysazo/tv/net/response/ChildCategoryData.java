/*
 * Room row in childcategorydata for one sub-category of live channels, also used as a parsed
 * response object. Its channel list lives in memory in the ignored contents field and on disk in
 * contentsJson; the two convert methods move data between them with Gson.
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

@Entity(tableName = "childcategorydata")
public class ChildCategoryData {
    /**
     * Room generates id on insert, so a new row is inserted with id 0; category_id is a plain
     * column and may repeat across rows.
     */
    @PrimaryKey(autoGenerate = true)
    @NonNull
    public long id;
    @ColumnInfo
    public int category_id;
    @ColumnInfo
    public String categoryName;
    @ColumnInfo
    public int sort;

    @ColumnInfo
    public String contentsJson;

    /**
     * Not a column. Call convertContents2Json before saving and convertContentsFromJson after loading.
     */
    @Ignore
    public List<LiveInfo> contents;


    public void convertContents2Json() {
        // A null or empty list leaves contentsJson untouched, so a previously stored string
        // survives instead of being cleared.
        if (contents == null || contents.size() <= 0) return;
        contentsJson = new Gson().toJson(contents);
    }


    public void convertContentsFromJson() {
        // Null or empty JSON leaves contents unchanged, which is null for a row freshly loaded by
        // Room.
        if (!TextUtils.isEmpty(contentsJson)) {
            contents = new Gson().fromJson(contentsJson, new TypeToken<List<LiveInfo>>() {
            }.getType());
        }
    }

    @Override
    public String toString() {
        return "ChildCategoryData{" +
                "category_id=" + category_id +
                ", categoryName='" + categoryName + '\'' +
                ", sort=" + sort +
                ", contentsJson='" + contentsJson + '\'' +
                ", contents=" + contents +
                '}';
    }
}
