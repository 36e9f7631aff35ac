package com.sysazo.tv.net.response;

import java.util.List;

public class UrlInfo {
    /**
     * An unset list stays null, so check before iterating the subtitles.
     */
    public List<SubtitleInfo> sub;
    public String source; // m3u8地址
    public String name;  //源的别名
    public String title;
    public String watch_point;//资源来源
    public int skipTailTime;//片尾跳过时间
    public int skipHeadTime;//片头跳过时间
    public String listSort;//集数排序
    public String poster;//分享
    public String aword;//语种
}
