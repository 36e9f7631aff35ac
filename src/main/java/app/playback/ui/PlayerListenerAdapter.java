/*
 * Listener base whose start, stop and completion callbacks do nothing. Buffering start, video size
 * changes and subtitle changes are passed to PlayerExtensions together with this listener, so
 * subclasses override only the callbacks they need.
 */
package app.playback.ui;

import app.player.api.PlayerExtensions;
import app.player.api.PlayerListener;
import app.player.api.Subtitle;

public abstract class PlayerListenerAdapter implements PlayerListener {

  @Override
  public void onStart() {

  }

  @Override
  public void onStop() {

  }


  @Override
  public void onCompletion(){

  }

  @Override
  public void onBufferingStart(){
    PlayerExtensions.notifyStart(this);
  }

  @Override
  public void onVideoSizeChanged(int width, int height) {
    PlayerExtensions.notifyVideoSize(this, width, height);
  }

  @Override
  public void onSubtitleChanged(Subtitle subtitle) {
    PlayerExtensions.notifySubtitle(this, subtitle);
  }
}
