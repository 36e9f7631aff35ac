package com.sysazo.tv.net.response;

/**
 * version is a string, so text comparison orders "10" before "9".
 */
public class UpdateInfo {
    public String version; // 版本号
    public String document; // 更新说明
    public String app_url; // app下载路径
    public int update; //是否更新，更新1，不更新0
    public String app_md5_value; // app的MD5值，用于验证
}
