/*
 * Groups a list of UrlInfo entries under a title and a provider id.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class FeatureInfo {
    public String title;
    public String provider_id;
    public List<UrlInfo> urls;
}
