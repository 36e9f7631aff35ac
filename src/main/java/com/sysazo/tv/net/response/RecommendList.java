/*
 * One recommendation section: its name, integer display style and the RecommendItem entries it
 * holds.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class RecommendList {
    //0 大图 1 轮播图
    public int stylesheet ;
    public String  name;
    public List<RecommendItem> list;
}
