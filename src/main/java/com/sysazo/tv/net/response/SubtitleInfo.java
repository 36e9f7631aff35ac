/*
 * One subtitle entry with its disc, name and source strings.
 */
package com.sysazo.tv.net.response;

public class SubtitleInfo {
    public String disc;
    public String sub_name;
    public String sub_source;

}
