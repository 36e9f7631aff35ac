/* Stand-in for Cling's DIDL-Lite item: a small working replacement written from this app's calls. */
package org.fourthline.cling.support.model.item;

/** A DIDL-Lite media item: its title and one resource (uri and "HH:mm:ss" duration). */
public class Item {

    private final String   title;
    private final Resource firstResource;

    public Item(String title, String uri, String duration) {
        this.title = title;
        this.firstResource = new Resource(uri, duration);
    }

    public String getTitle() {
        return title;
    }

    public Resource getFirstResource() {
        return firstResource;
    }

    /** The item's resource: the media uri and its duration text. */
    public static class Resource {

        private final String value;
        private final String duration;

        public Resource(String value, String duration) {
            this.value = value;
            this.duration = duration;
        }

        public String getValue() {
            return value;
        }

        public String getDuration() {
            return duration;
        }
    }
}
