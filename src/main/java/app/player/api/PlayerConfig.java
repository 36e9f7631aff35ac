package app.player.api;

import android.view.SurfaceView;

/**
 * The surface a Player draws on.
 */
public class PlayerConfig {

    private final SurfaceView surfaceView;

    public PlayerConfig(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }
}
