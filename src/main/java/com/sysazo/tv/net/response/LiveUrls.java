/*
 * One stream address of a live channel with its index and title; toString prints all three fields.
 */
package com.sysazo.tv.net.response;

public class LiveUrls {

    public int url_id; //url索引值

    public String url;

    public String title;
    @Override
    public String toString() {
        return "LiveUrls{" +
                "url_id=" + url_id +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
