/*
 * Response record describing one title in detail: text fields, four poster variants, and a
 * features list whose entries each carry their own URL entries. Score, Devices and Classification
 * start with a capital letter, so a mapper matching names exactly expects capitalized JSON keys.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class DetailInfo {
    public String provider;
    public int episodes;
    public List<FeatureInfo> features;
    public String actors;
    public String directors;
    public int episodeStyle;
    public int progress;
    public String subTitle;
    public String Score;
    public String description;
    public String Devices;
    public String Classification;
    public String weekly_update;
    public String tvVerticalPoster; //tv竖图海报
    public String tvHorizontalPoster; //tv横图海报
    public String phoneHorizontalPoster; //手机横图海报
    public String phoneVerticalPoster; //手机竖图海报
    public String onlineYear;
    public String provider_id;
    public String recommendStars;
    public String title;
    public String type;
    public String poster;
    public String area;
    public String templateModel;
    public String copyRightArea;
    public String categorys;
    public String background;
}
