package app.player.api;

/**
 * What a Player plays: the stream URL.
 */
public class MediaSource {

    private final String url;

    public MediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
