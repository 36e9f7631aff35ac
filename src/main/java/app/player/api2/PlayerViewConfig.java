/*
 * Carries the view settings a player factory receives: the SurfaceView to draw on, a buffer factor
 * and whether quick seek is on. Every value is fixed at construction, since the class has no
 * setters, and a constructor that omits a value leaves its default in place.
 */
package app.player.api2;

import android.view.SurfaceView;

public class PlayerViewConfig {
    private SurfaceView surfaceView;
    /**
     * Stays 1 unless the two- or three-argument constructor supplies a value.
     */
    private  int bufferFactor=1;

    /**
     * Only the three-argument constructor can turn this on.
     */
    private boolean quickSeekEnabled=false;
    public PlayerViewConfig(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public PlayerViewConfig(SurfaceView surfaceView, int bufferFactor) {
        this.surfaceView = surfaceView;
        this.bufferFactor = bufferFactor;
    }

    public PlayerViewConfig(SurfaceView surfaceView, int bufferFactor,boolean quickSeekEnabled) {
        this.surfaceView = surfaceView;
        this.bufferFactor = bufferFactor;
        this.quickSeekEnabled = quickSeekEnabled;
    }

    public  SurfaceView getSurfaceView(){
      return   surfaceView;
    }

    public  int getBufferFactor(){
        return bufferFactor;
    }


    public  boolean isQuickSeekEnabled(){
        return quickSeekEnabled;
    }
}
