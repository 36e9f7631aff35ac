/*
 * Deserialized response holding a numeric status code and a message string.
 */
package com.sysazo.tv.net.response;

public class CheckInfo {

    public String msg;
    public int status;
}
