/*
 * Receives camera rotation samples with their times in microseconds, and reset notices.
 */
package app.player.motion;

public interface CameraMotionListener {
  void onCameraMotion(long timeUs, float[] rotation);
  void onCameraMotionReset();
}
