/*
 * Plain deserialized entry with an id, title, url, sort order and category id.
 */
package com.sysazo.tv.net.response;

public class ClassifyInfo {
    public String  id;
    public String  title;
    public String  url;
    public int sort;
    public int  category_id;
}
