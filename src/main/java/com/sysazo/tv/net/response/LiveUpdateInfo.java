/*
 * Update-information response for live data, kept in private fields behind getters and setters
 * rather than public fields; the field names are the keys a reflective JSON mapper matches.
 */
package com.sysazo.tv.net.response;

/**
 * 直播更新信息响应json
 */
public class LiveUpdateInfo {

    private  int status;
    private  String update_time;// 最新版本更新时间
    private  String update_token;//最新版本更新token
    private  String language_name;
    /**
     * The field itself is named getToken, so its accessors become getGetToken and setGetToken.
     */
    private  String getToken ;

    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public String getUpdate_time() {
        return update_time;
    }
    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    public String getUpdate_token() {
        return update_token;
    }
    public void setUpdate_token(String update_token) {
        this.update_token = update_token;
    }
    public String getGetToken() {
        return getToken;
    }
    public void setGetToken(String getToken) {
        this.getToken = getToken;
    }
    public String getLanguage_name() {
        return language_name;
    }
    public void setLanguage_name(String language_name) {
        this.language_name = language_name;
    }
}
