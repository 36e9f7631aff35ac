/*
 * Wraps a single string returned in a data field.
 */
package com.sysazo.tv.net.response;

public class RouteData {

    public String data;//测速回调

}
