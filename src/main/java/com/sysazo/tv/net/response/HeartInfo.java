/*
 * Response carrying a status code, a message and a session id string.
 */
package com.sysazo.tv.net.response;

public class HeartInfo {

    public String message;
    public String session_id;
    public int status;
}
