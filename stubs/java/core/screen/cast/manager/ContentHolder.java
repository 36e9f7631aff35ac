/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package core.screen.cast.manager;

import core.screen.cast.entity.RemoteContent;

import org.fourthline.cling.support.model.item.Item;

/** Holds the content chosen for casting between the device list and the control screen. */
public class ContentHolder {

    private static ContentHolder instance;
    private Item          localItem;
    private RemoteContent remoteContent;

    public static synchronized ContentHolder getInstance() {
        if (instance == null) {
            instance = new ContentHolder();
        }
        return instance;
    }

    public Item getLocalItem() {
        return localItem;
    }

    public void setLocalItem(Item localItem) {
        this.localItem = localItem;
    }

    public RemoteContent getRemoteContent() {
        return remoteContent;
    }

    public void setRemoteContent(RemoteContent remoteContent) {
        this.remoteContent = remoteContent;
    }
}
