/*
 * One suggestion entry in a search response, with title, asset id and URL.
 */
package com.sysazo.tv.net.response;

public class GuessInfo {
    public String  guess_title;
    public String  guess_assetid;
    public String  guess_url;
}
