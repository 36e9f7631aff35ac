/*
 * Holds a single long value named program, read from a response.
 */
package com.sysazo.tv.net.response;

public class TimeStampInfo {

    public long program;
}
