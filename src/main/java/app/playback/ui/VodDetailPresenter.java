/*
 * Turns a DetailInfo into a VodState and answers playback questions from the two together. The
 * state holds the chosen provider (an index into detailInfo.features) and episode (playSort, an
 * index into that provider's urls). On load, the resume point comes from saved play history when
 * it exists, otherwise from the detail info. Most URL, title and subtitle getters bounds-check
 * that provider and episode pair and return "", 0 or an empty list when it is out of range.
 * savePlayHistory writes back the same 1-based episode and seconds values that loading reads.
 */
package app.playback.ui;

import android.text.TextUtils;

import androidx.annotation.LayoutRes;

import app.util.VideoTypeUtils;

import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.PlayHisEntity;
import com.sysazo.tv.net.response.DetailInfo;
import com.sysazo.tv.net.response.FeatureInfo;
import com.sysazo.tv.net.response.SubtitleInfo;
import com.sysazo.tv.net.response.UrlInfo;

import java.util.ArrayList;
import java.util.List;

public class VodDetailPresenter {

  private String assetId;
  private VodState state;
  private DetailInfo detailInfo;

  public VodDetailPresenter(String assetId) {
    state = new VodState();
    this.assetId = assetId;
  }

  /**
   * Needs a non-null DetailInfo; applyDetailToState throws IllegalArgumentException otherwise.
   */
  public VodDetailPresenter(String assetId, DetailInfo info) {
    detailInfo = info;
    this.assetId = assetId;
    state = new VodState();
    applyDetailToState();
  }

  public void setDetailInfo(DetailInfo info) {
    detailInfo = info;
    applyDetailToState();
  }

  /**
   * Overwrites every derived state field, including the provider and episode selection, each time
   * detail info is set.
   */
  private void applyDetailToState() {
    if (detailInfo == null) {
      throw new IllegalArgumentException("Detail Info is NULL");
    }
    state.setEpisodeStyle(detailInfo.episodeStyle);
    state.setPoster(detailInfo.poster);
    state.setTitle(detailInfo.title);
    state.setType(VideoTypeUtils.getTypeCode(detailInfo.type));

    // Resume from the saved play history when present, else from the detail info
    PlayHisEntity historyByAssetId = DbManager.getInstance().getHisByAssetId(assetId);
    int playSort = 0;
    long progress = 0;
    String lastProviderId = "";
    if (historyByAssetId != null) {
      // Stored episodes are 1-based and progress is in seconds; both become a 0-based index and
      // milliseconds. Example: episodes 3 and progress 95 give playSort 2 and seekPos 95000.
      playSort = historyByAssetId.getEpisodes() - 1;
      progress = (int) (historyByAssetId.getProgress() * 1000L);
      lastProviderId = historyByAssetId.getProviderId();
    } else {
      playSort = detailInfo.episodes - 1;
      progress = detailInfo.progress * 1000;
      lastProviderId = detailInfo.provider_id;
    }

    state.setProviderId(lastProviderId);
    state.setPlaySort(playSort);
    state.setSeekPos(progress);
    state.setProviderPos(findProviderPos(lastProviderId));

    state.setScore(detailInfo.Score);
    state.setOnlineYear(detailInfo.onlineYear);
    state.setActors(detailInfo.actors);
    state.setDirectors(detailInfo.directors);
    state.setDescription(detailInfo.description);
  }

  /**
   * Returns the index of the last feature whose provider_id matches, or 0 when none match or
   * features is null, so an unknown provider falls back to the first one.
   */
  private int findProviderPos(String currentProvider) {
    int pos = 0;
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return pos;
    }
    for (int i = 0; i < features.size(); i++) {
      if (features.get(i).provider_id.equals(currentProvider)) {
        pos = i;
      }
    }
    return pos;
  }

  public VodState getState() {
    return state;
  }

  public int getEpisodeStyle() {
    return state.getEpisodeStyle();
  }

  public int getType() {
    return state.getType();
  }

  public String getPoster() {
    return state.getPoster();
  }

  public String getTitle() {
    return state.getTitle();
  }

  public String getProviderId() {
    return state.getProviderId();
  }

  public long getSeekPos() {
    return state.getSeekPos();
  }

  public int getPlaySort() {
    return state.getPlaySort();
  }

  public int getProviderPos() {
    return state.getProviderPos();
  }

  public String getScore() {
    return state.getScore();
  }

  public String getOnlineYear() {
    return state.getOnlineYear();
  }

  public String getActors() {
    return state.getActors();
  }

  public String getDirectors() {
    return state.getDirectors();
  }

  public String getDescription() {
    return state.getDescription();
  }

  /**
   * An empty features list also counts as single-provider.
   */
  public boolean isSingleProvider() {
    return detailInfo.features.size() <= 1;
  }

  public boolean hasMultipleProviders() {
    return detailInfo.features.size() > 1;
  }


  public List<String> getProviderTitles() {
    List<String> sourceList = new ArrayList<>();
    List<FeatureInfo> features = detailInfo.features;
    for (FeatureInfo info : features) {
      sourceList.add(info.title);
    }
    return sourceList;
  }

  /**
   * Episode style 2 selects the variety layout, 3 the watch-point layout and any other value the
   * series layout.
   */
  @LayoutRes
  public int getLayoutRes() {
    int style = state.getEpisodeStyle();
    int layoutId = 0;

    if (style == 2) {
      layoutId = R.layout.vod_variety_item_view;
    } else if (style == 3) {
      layoutId = R.layout.vod_watch_point_item_view;
    } else {
      layoutId = R.layout.vod_series_item_view;
    }

    return layoutId;
  }

  /**
   * The span and layout pairs are 3 for variety, 1 for watch-point and 5 for series; the
   * full-screen variant below uses the same spans.
   */
  public LayoutSpec getExpandItemInfo() {
    int style = state.getEpisodeStyle();

    LayoutSpec spec;
    if (style == 2) {
      spec = new LayoutSpec(3, R.layout.vod_variety_item_view);
    } else if (style == 3) {
      spec = new LayoutSpec(1, R.layout.vod_watch_point_expand_item_view);
    } else {
      spec = new LayoutSpec(5, R.layout.vod_series_expand_item_view);
    }
    return spec;
  }

  public LayoutSpec getFullScreenItemInfo() {
    int style = state.getEpisodeStyle();

    LayoutSpec spec;
    if (style == 2) {
      spec = new LayoutSpec(3, R.layout.vod_variety_full_screen_item_view);
    } else if (style == 3) {
      spec = new LayoutSpec(1, R.layout.vod_watch_point_full_screen_item_view);
    } else {
      spec = new LayoutSpec(5, R.layout.vod_series_full_screen_item_view);
    }
    return spec;
  }

  public List<UrlInfo> getCurrentUrls() {
    return detailInfo.features.get(state.getProviderPos()).urls;
  }

  public List<UrlInfo> getUrlsAt(int index) {
    return detailInfo.features.get(index).urls;
  }

  public boolean isCurrentProvider(int index) {
    return index == state.getProviderPos();
  }

  public String getCurrentSourceUrl() {
    return getSourceUrl(state.getPlaySort());
  }

  /**
   * On the last episode, playSort + 1 is out of range and the result is "".
   */
  public String getNextSourceUrl() {
    return getSourceUrl(state.getPlaySort() + 1);
  }

  /**
   * Uses the selected provider with the given episode index. A null features list, a provider
   * index past the end, or an episode index that is negative or past the end all give "".
   */
  public String getSourceUrl(int playpos) {
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return "";
    }
    int providerPos = state.getProviderPos();
    if (features.size() <= providerPos) {
      return "";
    }
    List<UrlInfo> urls = features.get(providerPos).urls;
    if (urls != null && urls.size() != 0 && urls.size() > playpos && playpos >= 0) {
      return features.get(providerPos).urls.get(playpos).source;
    }
    return "";
  }

  /**
   * Collects each subtitle's sub_source for the current provider and episode; getSubtitleTitle
   * returns the disc field instead.
   */
  public List<String> getSubtitleTitles() {
    List<String> subList = new ArrayList<>();
    List<FeatureInfo> features = detailInfo.features;
    int providerPos = state.getProviderPos();
    if (features.size() <= providerPos) {
      return subList;
    }
    List<UrlInfo> urls = features.get(providerPos).urls;
    int playSort = state.getPlaySort();
    if (urls != null && urls.size() != 0 && urls.size() > playSort && playSort >= 0) {
      List<SubtitleInfo> sub = features.get(providerPos).urls.get(playSort).sub;
      if (sub != null) {
        for (SubtitleInfo subInfo : sub) {
          subList.add(subInfo.sub_source);
        }
      }
      return subList;
    }
    return subList;
  }

  public boolean hasSubtitles() {
    return getSubtitleTitles().size() > 0;
  }

  private void applyPlaySort(int playSort) {
    state.setPlaySort(playSort);
  }

  public boolean isProviderOutOfRange(int targetProviderPos) {
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return true;
    }
    return targetProviderPos >= features.size();
  }

  /**
   * Updates the provider index and id before the episode index; seekPos is left as it was.
   */
  public void selectSource(int targetProviderPos, int matchSort) {
    applyProvider(targetProviderPos);
    applyPlaySort(matchSort);
  }

  private void applyProvider(int providerPos) {
    state.setProviderPos(providerPos);
    state.setProviderId(findProviderId(providerPos));
  }

  /**
   * An out-of-range index stores "" as the provider id, which savePlayHistory will later write
   * out.
   */
  private String findProviderId(int providerPos) {
    List<FeatureInfo> features = detailInfo.features;
    if (features != null && providerPos >= 0 && providerPos < features.size()) {
      return features.get(providerPos).provider_id;
    }
    return "";
  }

  /**
   * True when the target episode is past the end of the target provider's list, or when it is
   * already the current selection, so reselecting counts as invalid.
   */
  public boolean isInvalidSource(int targetPlaySort, int targetProviderPos) {
    List<FeatureInfo> features = detailInfo.features;
    return targetPlaySort >= features.get(targetProviderPos).urls.size() || (state.getPlaySort() == targetPlaySort
        && state.getProviderPos() == targetProviderPos);
  }

  public String getCurrentTitle() {
    int providerPos = state.getProviderPos();
    int playSort = state.getPlaySort();
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return "";
    }
    if (providerPos >= features.size()) {
      return "";
    }
    if (features.get(providerPos).urls != null && playSort < features.get(providerPos).urls.size() && playSort >= 0) {
      return features.get(providerPos).urls.get(playSort).title;
    }
    return "";
  }


  /**
   * Returns just the detail title unless type is 1, where the current episode title is appended in
   * parentheses. Example: "Show" with episode "Ep 2" gives "Show(Ep 2)". An out-of-range provider
   * gives "".
   */
  public String getDisplayTitle() {
    if (detailInfo == null) {
      return "";
    }
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return "";
    }

    boolean isManySets = state.getType() == 1;
    int providerPos = state.getProviderPos();
    int playSort = state.getPlaySort();

    String titleSuffix = "";
    String title = "";

    if (detailInfo.features != null && features.size() > providerPos) {
      List<UrlInfo> urls = detailInfo.features.get(providerPos).urls;
      if (urls != null && urls.size() > playSort && playSort >= 0) {
        titleSuffix = "(" + urls.get(playSort).title + ")";
      }
      title = detailInfo.title;
      if (isManySets) {
        title = title + titleSuffix;
      }
    }
    return title;
  }

  /**
   * Unlike the other getters this one does no bounds or null checks, so an invalid selection
   * throws.
   */
  public List<SubtitleInfo> getCurrentSubtitles() {
    List<FeatureInfo> features = detailInfo.features;
    int providerPos = state.getProviderPos();
    int playSort = state.getPlaySort();
    return features.get(providerPos).urls.get(playSort).sub;
  }

  public String getSubtitleTitle(int subSourcePos) {
    List<FeatureInfo> features = detailInfo.features;
    int providerPos = state.getProviderPos();
    int playSort = state.getPlaySort();
    if (features == null) {
      return "";
    }
    if (features.size() <= providerPos) {
      return "";
    }
    if (features.get(providerPos).urls != null && features.get(providerPos).urls.size() > playSort) {
      if (features.get(providerPos).urls.get(playSort).sub != null && features.get(providerPos).urls.get(playSort).sub.size() > subSourcePos) {
        SubtitleInfo subtitleInfo = features.get(providerPos).urls.get(playSort).sub.get(subSourcePos);
        return subtitleInfo.disc;
      }
      return "";
    }
    return "";
  }

  /**
   * Returns the index of the subtitle whose disc equals matchDisc. No match, an empty argument or
   * a missing list all return 0, which is indistinguishable from a match at the first entry.
   */
  public int findSubtitlePos(String matchDisc) {
    if (TextUtils.isEmpty(matchDisc)) {
      return 0;
    }
    List<FeatureInfo> features = detailInfo.features;
    if (features == null) {
      return 0;
    }
    int providerPos = state.getProviderPos();
    if (features.size() <= providerPos) {
      return 0;
    }
    int playSort = state.getPlaySort();
    if (features.get(providerPos).urls != null && features.get(providerPos).urls.size() > playSort) {
      List<SubtitleInfo> sub = features.get(providerPos).urls.get(playSort).sub;
      if (sub == null) {
        return 0;
      }
      for (int i = 0; i < sub.size(); i++) {
        SubtitleInfo subtitleInfo = sub.get(i);
        if (matchDisc.equals(subtitleInfo.disc)) {
          return i;
        }
      }
      return 0;
    }
    return 0;
  }

  /**
   * Divides both times by 1000 and adds 1 to the episode index, the inverse of the conversion done
   * when loading.
   */
  public void savePlayHistory(long progress, long duration) {
    DbManager.getInstance().addPlayHis(assetId, progress / 1000, duration / 1000,
        state.getPlaySort() + 1, state.getProviderId(), getCurrentSourceUrl(),
        getCurrentTitle(), state.getPoster(), state.getTitle(), state.getType());
  }


  /**
   * Pairs a grid span count with the item layout used for episode lists.
   */
  public static class LayoutSpec {

    public int span;
    @LayoutRes
    public int layoutRes;

    public LayoutSpec(int span, int layoutRes) {
      this.span = span;
      this.layoutRes = layoutRes;
    }
  }

}
