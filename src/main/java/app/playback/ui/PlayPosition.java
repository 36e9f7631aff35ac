/*
 * Mutable index triple for live playback: category, channel inside that category, and stream
 * source inside that channel. The defaults of 1, -1 and 0 mean the first real category with no
 * channel selected.
 */
package app.playback.ui;

public class PlayPosition {

  private int categoryPos = 1;
  private int channelPos = -1;
  private int sourcePos = 0;

  public PlayPosition() {
  }

  public PlayPosition(int currCategoryPos, int currChannelPos, int currSourcePos) {
    this.categoryPos = currCategoryPos;
    this.channelPos = currChannelPos;
    this.sourcePos = currSourcePos;
  }

  public int getCategoryPos() {
    return categoryPos;
  }

  public void setCategoryPos(int currCategoryPos) {
    this.categoryPos = currCategoryPos;
  }

  public int getChannelPos() {
    return channelPos;
  }

  public void setChannelPos(int currChannelPos) {
    this.channelPos = currChannelPos;
  }

  public int getSourcePos() {
    return sourcePos;
  }

  public void setSourcePos(int currSourcePos) {
    this.sourcePos = currSourcePos;
  }

}
