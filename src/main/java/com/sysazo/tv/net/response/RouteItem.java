/*
 * Pairs a reg string with a rep string; the empty constructor lets reflective parsers create
 * instances.
 */
package com.sysazo.tv.net.response;

public class RouteItem {

    public String reg;
    public String rep;

    public RouteItem() {
    }

    public RouteItem(String reg, String rep) {
        this.reg = reg;
        this.rep = rep;
    }
}
