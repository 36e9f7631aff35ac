/*
 * Switches the activity between portrait and landscape from orientation angles that arrive as
 * handler messages, taking into account whether the system auto-rotate setting is on. When
 * auto-rotate is on and the listening switch from setSensorEnabled is set, each reading near 90°
 * or 270° requests a landscape orientation, and each reading near 180° or 0° requests a portrait
 * orientation. When auto-rotate is off, only a flip between the two landscape directions is done.
 * The flags set by setFullScreen hold back one orientation until the device is physically held in
 * the other one, and setLandscape keeps the tracked orientation in line with outside changes.
 */
package app.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import app.util.Logger;

/**
 * 方向处理handler
 */
public class OrientationHandler extends Handler {
    /**
     * Orientation this handler last requested, or the one given by setLandscape; it decides which
     * angle ranges can trigger a switch.
     */
    private boolean landscape = false;                  //当前横竖屏状态
    private boolean sensorEnabled = false;              //监听开关
    /**
     * Cleared by setFullScreen(false); set back only when a landscape angle (45–135 or 225–315)
     * arrives while landscape is true.
     */
    private boolean portraitAllowed = true;             //竖屏是否允许
    /**
     * Cleared by setFullScreen(true); set back only when a portrait-range angle arrives while
     * landscape is false.
     */
    private boolean landscapeAllowed = true;            //横屏是否允许
    private Activity activity;

    public OrientationHandler(Activity act) {
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        int isRotate = 0;
        try {
            // If the setting is missing, isRotate stays 0, and the screen is handled as
            // rotation-locked.
            isRotate = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException ex) {
            ex.printStackTrace();
        }
        // With auto-rotate on but listening off, no message has any effect.
        if (isRotate == 1) {//为1表示允许旋转屏幕
            if (!sensorEnabled) {
                return;
            }
        } else {//锁定屏幕，不管监听状态
            // Orientation message: arg1 holds the angle in degrees
            if (msg.what == SensorListener.MSG_ORIENTATION) {
                int degree = msg.arg1;
                // In the locked case, only a flip between the two landscape directions is allowed:
                // portrait is never requested, and the landscape field is left unchanged.
                if (landscape) {
                    if (degree > 45 && degree < 135) {
                        Logger.log("SCREEN_ORIENTATION_REVERSE_LANDSCAPE");
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else if (degree > 225 && degree < 315) {
                        Logger.log("SCREEN_ORIENTATION_LANDSCAPE");
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }
            return;
        }
        // All range tests are strict, so readings of exactly 45, 135, 225 or 315 match no branch
        // and change nothing.
        if (msg.what == SensorListener.MSG_ORIENTATION) {
            int degree = msg.arg1;
            if (degree > 45 && degree < 135) {//skew_left
                if (!this.landscape) {
                    if (this.landscapeAllowed) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        this.landscape = true;
                    }
                } else {
                    // A landscape reading while already landscape lifts a pending portrait block;
                    // for example, after setFullScreen(false), portrait stays blocked until a
                    // reading such as 90 arrives in landscape.
                    portraitAllowed = true;
                }
            } else if (degree > 135 && degree < 225) {//skew_up
                if (this.landscape) {
                    if (this.portraitAllowed) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        this.landscape = false;
                    }
                } else {
                    this.landscapeAllowed = true;
                }
            } else if (degree > 225 && degree < 315) {////skew_right
                if (!this.landscape) {
                    if (this.landscapeAllowed) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        this.landscape = true;
                    }
                } else {
                    portraitAllowed = true;
                }
            } else if ((landscape && degree > 315 && degree < 360) || (degree > 0 && degree < 45)) {//portrait
                if (this.landscape) {
                    if (this.portraitAllowed) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        this.landscape = false;
                    }
                } else {
                    this.landscapeAllowed = true;
                }
            }
        }
    }

    /**
     * set full screen status
     */
    public void setFullScreen(boolean fullScreen) {
        // Each call only blocks one orientation; the block is lifted by handleMessage when the
        // device reaches the matching physical position, not by a later call here.
        if (!fullScreen) {
            this.portraitAllowed = false;
        } else {
            this.landscapeAllowed = false;
        }
    }

    /**
     * set sensor status
     */
    public void setSensorEnabled(boolean openSensor) {
        this.sensorEnabled = openSensor;
    }

    /**
     * set land scape status
     */
    public void setLandscape(boolean landscape) {
        // Updates the tracked state without requesting an orientation, so the next reading is
        // judged against this value.
        this.landscape = landscape;
    }
}
