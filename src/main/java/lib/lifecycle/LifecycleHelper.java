package lib.lifecycle;

import android.app.Activity;

import app.util.Logger;

/**
 * Follows the screen it is made for between resume, pause and release.
 */
public class LifecycleHelper {

    private Activity activity;

    public LifecycleHelper(Activity activity) {
        this.activity = activity;
    }

    public void resume() {
        Logger.debug("resume " + activity);
    }

    public void pause() {
        Logger.debug("pause " + activity);
    }

    public void release() {
        activity = null;
    }
}
