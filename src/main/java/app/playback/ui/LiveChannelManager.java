/*
 * Tracks which live channel is playing as a category, channel and source index (held in a
 * PlayPosition) over a list of categories, and resolves that position to a LiveInfo, its stream
 * URLs and its title. Category index 0 is virtual. Its channels are rebuilt on each request from
 * the favorite ids kept in DbManager, by looking each id up across every category's contents.
 * setData or the list constructor must supply categories before lookups return anything.
 * switchToLive and syncFavoritePosition reload favorites and move the channel index so that it
 * still points at the same channel after the favorite list changes.
 */
package app.playback.ui;

import android.text.TextUtils;

import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.net.response.ChildCategoryData;
import com.sysazo.tv.net.response.LiveInfo;
import com.sysazo.tv.net.response.LiveUrls;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelManager {

  private PlayPosition position;
  private List<ChildCategoryData> categories;

  /**
   * Favorite channel ids, in the order DbManager returns them; this order fixes the channel order
   * inside category 0.
   */
  private List<Integer> favoriteIds = new ArrayList<>();

  public LiveChannelManager() {
    position = new PlayPosition();
  }

  public LiveChannelManager(List<ChildCategoryData> data) {
    categories = data;
    position = new PlayPosition();
    loadFavorites();
  }

  /**
   * Replaces the list rather than appending, so it can be called repeatedly. Each stored id string
   * goes through Integer.parseInt, so a non-numeric entry throws NumberFormatException.
   */
  private void loadFavorites() {
    favoriteIds.clear();
    List<String> allLiveFav = DbManager.getInstance().getAllLiveFav();
    for (String liveId : allLiveFav) {
      favoriteIds.add(Integer.parseInt(liveId));
    }
  }

  public void setData(List<ChildCategoryData> data) {
    categories = data;
    loadFavorites();
  }

  public String getChannelName() {
    LiveInfo info = getCurrentLiveInfo();
    if (info != null) {
      return info.channelName;
    }
    return "";
  }

  public String getCurrentUrl() {
    LiveInfo info = getCurrentLiveInfo();
    if (info == null) {
      return "";
    }
    List<LiveUrls> urls = info.live_urls;
    // A source index past the end of live_urls yields "" rather than an exception.
    if (position.getSourcePos() < urls.size()) {
      return urls.get(position.getSourcePos()).url;
    }
    return "";
  }

  public String getCurrentUrlTitle() {
    LiveInfo info = getCurrentLiveInfo();
    if (info == null) {
      return "";
    }
    List<LiveUrls> urls = info.live_urls;
    if (getSourcePos()  < urls.size()) {
      return urls.get(getSourcePos()).title;
    }
    return "";
  }


  public int getCategoryId() {
    LiveInfo info = getCurrentLiveInfo();
    if (info != null) {
      return info.category_id;
    }

    return 0;
  }

  /**
   * Returns the category_id of the category at the current category index, or 0 when categories is
   * null or the index is out of range (negative included).
   */
  public int getCurrentCategoryId() {
    if (categories == null) {
      return 0;
    }
    int categoryPos = position.getCategoryPos();
    for (int i = 0; i < categories.size(); i++) {
      if (i == categoryPos) {
        ChildCategoryData data = categories.get(i);
        return data.category_id;
      }
    }
    return 0;
  }

  /**
   * Category 0 indexes into the rebuilt favorites list and any other index into that category's
   * contents. The default channel index of -1, an out-of-range index or null contents all give
   * null, and every URL and name getter then falls back to its empty value.
   */
  public LiveInfo getCurrentLiveInfo() {
    if (categories == null) {
      return null;
    }
    int categoryPos = position.getCategoryPos();
    int channelPos = position.getChannelPos();
    // Category 0 holds the favorite channels
    if (categoryPos == 0) {
      List<LiveInfo> favLiveInfo = getFavoriteLives();
      if (favLiveInfo.size() > channelPos && channelPos >= 0) {
        return favLiveInfo.get(channelPos);
      }
    } else if (categories.size() > categoryPos) {
      List<LiveInfo> contents = categories.get(categoryPos).contents;
      if (contents != null && contents.size() > channelPos && channelPos >= 0) {
        return contents.get(channelPos);
      }
    }
    return null;
  }

  public List<String> getCategoryNames() {
    List<String> list = new ArrayList<>();
    for (ChildCategoryData categoryData : categories) {
      list.add(categoryData.categoryName);
    }
    return list;
  }

  public int getCategoryPos() {
    return position.getCategoryPos();
  }

  public int getChannelPos() {
    return position.getChannelPos();
  }

  public int getSourcePos() {
    return position.getSourcePos();
  }

  public void setCategoryPos(int pos) {
    position.setCategoryPos(pos);
  }

  public void setChannelPos(int pos) {
    position.setChannelPos(pos);
  }

  public void setSourcePos(int pos) {
    position.setSourcePos(pos);
  }

  public void setPosition(int currCategoryPos, int currChannelPos, int currSourcePos) {
    setCategoryPos(currCategoryPos);
    setChannelPos(currChannelPos);
    setSourcePos(currSourcePos);
  }

  /**
   * Restores the same values PlayPosition starts with: category 1 and channel -1, so no channel
   * resolves until one is chosen.
   */
  public void resetPosition() {
    position.setCategoryPos(1);
    position.setChannelPos(-1);
    position.setSourcePos(0);
  }

  /**
   * Ids that match no channel in any category are skipped, so a favorite's index here can be lower
   * than its index in favoriteIds.
   */
  public List<LiveInfo> getFavoriteLives() {
    List<LiveInfo> favList = new ArrayList<>();
    for (Integer liveId : favoriteIds) {
      LiveInfo liveInfo = findLiveById(liveId);
      if (liveInfo != null) {
        favList.add(liveInfo);
      }
    }
    return favList;
  }

  /**
   * Only acts while the favorites category is selected. If favorites are empty after reloading, or
   * the requested id is the one already playing, the channel is located in its regular category.
   * Otherwise the channel index is moved to wherever the current channel now sits among the
   * favorites.
   */
  public void switchToLive(int liveId) {
    if (getCategoryPos() == 0) {
      int currLiveId = getCategoryId();
      loadFavorites();
      if (getFavoriteLives().size() == 0 || currLiveId == liveId) {
        locateLive(liveId);
      } else if (currLiveId != 0) {
        // Uses the id of the channel read before loadFavorites, so the position follows that
        // channel even if entries before it were added or removed.
        int favPos = findFavoritePos(String.valueOf(currLiveId));
        setChannelPos(favPos);
      }
    }
  }

  public void syncFavoritePosition() {
    if (getCategoryPos() == 0) {
      int currLiveId = getCategoryId();
      loadFavorites();
      if (currLiveId != 0) {
        int favPos = findFavoritePos(String.valueOf(currLiveId));
        setChannelPos(favPos);
      }
    }
  }

  /**
   * Compares as strings against each favorite's category_id. If no match is found the current
   * channel index is returned unchanged, so the caller's setChannelPos leaves the position as it
   * was.
   */
  private int findFavoritePos(String categoryId) {
    List<LiveInfo> favLiveInfo = getFavoriteLives();
    for (int i = 0; i < favLiveInfo.size(); i++) {
      if (TextUtils.equals(categoryId, String.valueOf(favLiveInfo.get(i).category_id))) {
        return i;
      }
    }
    return getChannelPos();
  }

  public boolean isFavorite() {
    return favoriteIds.contains(getCategoryId());
  }

  public List<LiveInfo> getContents(int pos){
    if (pos >= categories.size()){
      return new ArrayList<>();
    }
    return categories.get(pos).contents;
  }

  public boolean hasUrls() {
    LiveInfo info = getCurrentLiveInfo();
    if (info == null) {
      return false;
    }
    List<LiveUrls> urls = info.live_urls;
    return urls != null && urls.size() > 0;
  }

  public int getUrlCount(){
    LiveInfo info = getCurrentLiveInfo();
    if (info == null) {
      return 0;
    }
    List<LiveUrls> urls = info.live_urls;
    if (urls == null){
      return 0;
    }
    return urls.size();
  }

  public boolean hasUrlAt(int index) {
    return getUrlCount() > index;
  }

  /**
   * Linear search over every category, including category 0 of the data list, returning the first
   * LiveInfo whose category_id equals the id. Each category's contents must be non-null here.
   */
  private LiveInfo findLiveById(int liveId) {
    int size = categories == null ? 0 : categories.size();
    for (int i = 0; i < size; i++) {
      ChildCategoryData childData = categories.get(i);
      List<LiveInfo> contents = childData.contents;
      for (LiveInfo info : contents) {
        if (info.category_id == liveId) {
          return info;
        }
      }
    }
    return null;
  }

  /**
   * Only runs while category 0 is selected. It scans categories from index 1, skipping the data
   * list's entry at 0, and sets the category and channel to the first match. With no match the
   * position stays in favorites.
   */
  private void locateLive(int favId) {
    int categoryPos = position.getCategoryPos();
    if (categoryPos == 0) {
      for (int i = 1; i < categories.size(); i++) {
        ChildCategoryData childData = categories.get(i);
        List<LiveInfo> contents = childData.contents;
        for (int j = 0; j < contents.size(); j++) {
          LiveInfo info = contents.get(j);
          if (info.category_id == favId) {
            position.setCategoryPos(i);
            position.setChannelPos(j);
            return;
          }
        }
      }
    }
  }

  public List<ChildCategoryData> getCategories() {
    return categories;
  }


  /**
   * Reloads from the database before returning the manager's own list object, so callers see later
   * reloads through the same reference.
   */
  public List<Integer> getFavoriteIds() {
    loadFavorites();
    return favoriteIds;
  }

}
