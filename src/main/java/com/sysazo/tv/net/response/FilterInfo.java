/*
 * One filter option pairing a value string with its name.
 */
package com.sysazo.tv.net.response;

public class FilterInfo {
    public String value;
    public String name;
}
