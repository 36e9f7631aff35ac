package com.sysazo.tv.net.response;

import java.io.Serializable;

/**
 * Serializable, so every field type must stay serializable. All current fields are primitives or
 * Strings.
 */
public class VideoInfo  implements Serializable {
    public int id;
    public String image;
    public String assetid;
    public String title;
    public String update_episode;//剧集标题
    public String continuation_time;//看剧时长
    public int sub_boolean; // “是否有字幕 0无1有"
    public int progress;
    //1电影 2电视剧 3综艺 4动漫 5纪录 6体育
    public String category_name;
    public   String category_id;  //视频分类id
    public   String score; // 视频评分
    public String type; // 视频类型
    public int sort;
    public String url;
    public String background_image; //背景图
}
