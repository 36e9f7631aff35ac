/*
 * Top-level live response: a list of LiveCategoryData, each holding child categories.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class LiveCategoryResponse {
    public List<LiveCategoryData> categorys;
}
