package com.sysazo.tv.net.response;

public class RecommendItem {
    public int recommend_type;// 1：专区 2：推荐视频 3：推荐分类
    public String recommend_value;
    public String image;// 图片地址
    public String  title;// 视频名称
    public int sub_boolean; // “是否有字幕 0无1有"
    public String score; // 视频评分
    public String update_episode;// 剧集标题
    /**
     * Held as a string although its codes are digits, so compare it as text.
     */
    public String watch_point;// 角标 0无1新2推荐3独家
    public String background_image; //背景图
    public String play_video_support_url; //是否可以进行窗口播放 0不可以，1可以
}
