/*
 * One named line with a grade, a speed link and its list of reg/rep entries.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class RouteInfo {
    public int grade;
    public String speed_link;
    public String line_name;

    public List<RouteItem> item;
}
