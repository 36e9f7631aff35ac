/*
 * Mutable holder for a VOD item's detail and playback selection, filled by VodDetailPresenter from
 * DetailInfo and saved history. It also stores the display strings shown with the item (score,
 * year, actors, directors, description).
 */
package app.playback.ui;

public class VodState {

  /**
   * 0-based episode index into the selected provider's urls.
   */
  private int playSort;
  /**
   * Index into the detail's features list; providerId holds the id of the feature at that index.
   */
  private int providerPos;
  private int type;
  private int episodeStyle;
  /**
   * Resume position in milliseconds, converted from the seconds kept in history and detail info.
   */
  private long seekPos;

  private String poster;
  private String title;
  private String providerId;

  private String score;
  private String onlineYear;
  private String actors;
  private String directors;
  private String description;


  public int getEpisodeStyle() {
    return episodeStyle;
  }

  public void setEpisodeStyle(int episodeStyle) {
    this.episodeStyle = episodeStyle;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getPoster() {
    return poster;
  }

  public void setPoster(String poster) {
    this.poster = poster;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getProviderId() {
    return providerId;
  }

  public void setProviderId(String providerId) {
    this.providerId = providerId;
  }

  public long getSeekPos() {
    return seekPos;
  }

  public void setSeekPos(long seekPos) {
    this.seekPos = seekPos;
  }

  public int getProviderPos() {
    return providerPos;
  }

  public void setProviderPos(int providerPos) {
    this.providerPos = providerPos;
  }

  public int getPlaySort() {
    return playSort;
  }

  public void setPlaySort(int playSort) {
    this.playSort = playSort;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getOnlineYear() {
    return onlineYear;
  }

  public void setOnlineYear(String onlineYear) {
    this.onlineYear = onlineYear;
  }

  public String getActors() {
    return actors;
  }

  public void setActors(String actors) {
    this.actors = actors;
  }

  public String getDirectors() {
    return directors;
  }

  public void setDirectors(String directors) {
    this.directors = directors;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

}
