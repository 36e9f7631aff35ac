/*
 * Login response: status, message, expiry time, a mac string, an integer switch flag, session id
 * and code.
 */
package com.sysazo.tv.net.response;

public class LoginInfo {

    public int status;
    public String message;
    public String expiry_time;
    public String mac;
    public int enable_switch;
    public String session_id;
    public String code;
}
