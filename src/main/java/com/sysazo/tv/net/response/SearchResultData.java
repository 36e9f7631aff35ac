/*
 * One page of search results plus paging counts and a list of suggested GuessInfo entries.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class SearchResultData {
    public int total;//资源总数
    public int page;//第几页
    public int pagesize;//分页数量
    public int totalpage; //总页数
    public List<VideoInfo> result;
    public List<GuessInfo> guess;

}
