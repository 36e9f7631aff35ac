/*
 * Holds what a player needs to open one media item: the URL, an optional subtitle list, a start
 * position, a cache flag and proxy settings. Which constructor is used decides which fields are
 * set, and only the five-argument constructor sets proxyEnabled to true.
 */
package app.player.api2;

import java.net.Proxy;
import java.util.List;

public class DataSource {
    private String url;
    private List<String> subtitleList;
    public String proxyUrl;
    public int proxyPort;
    /**
     * HTTP is the default type when no proxy constructor is used.
     */
    public Proxy.Type proxyType= Proxy.Type.HTTP;
    public  boolean proxyEnabled=false;
    /**
     * No constructor takes this, so it stays zero until setStartPosition is called.
     */
    private int startPosition=0;
    private boolean cache;

    public DataSource(String url) {
        this.url = url;
        this.proxyEnabled=false;
    }

    public DataSource(String url, List<String> subtitleList) {
        this.url = url;
        this.subtitleList = subtitleList;
    }


    public DataSource(String url, List<String> subtitleList,String proxyUrl,int proxyPort, Proxy.Type proxyType) {
        this.url = url;
        this.subtitleList = subtitleList;
        this.proxyUrl=proxyUrl;
        this.proxyPort=proxyPort;
        this.proxyType=proxyType;
        this.proxyEnabled=true;
    }


    /**
     * The proxy fields keep their defaults here, so proxyEnabled is false and proxyUrl is null.
     */
    public DataSource(boolean cache, String url, List<String> subtitleList) {
        this.cache = cache;
        this.url = url;
        this.subtitleList = subtitleList;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getSubtitleList() {
        return subtitleList;
    }

    public boolean isCache() {
        return cache;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public  boolean isProxyEnabled(){
        return proxyEnabled;
    }

    public String getProxyUrl() {
        return proxyUrl;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public Proxy.Type getProxyType() {
        return proxyType;
    }
}
