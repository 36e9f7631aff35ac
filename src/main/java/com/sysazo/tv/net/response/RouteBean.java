/*
 * Groups RouteInfo lines together with one shared integer standard_value.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class RouteBean {
    public List<RouteInfo> item;
   public int standard_value;
}
