package com.sysazo.tv.vod;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.ui.activity.VodPlayActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.home2.HomeApi;
import app.route.RouteManager;
import app.util.SpUtils;
import backend.BackEnd;
import host.Host;

/**
 * What the video-on-demand tests share: the playback device stand-ins, a signed-in user on Wi-Fi,
 * and the play screen opened on an asset of the stand-in back end.
 */
@Config(shadows = {VodDevices.SurfaceViewWithSurface.class, VodDevices.ClockedAudioTrack.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public abstract class VodTestSupport extends AppTestSupport {

    private final List<ActivityController<VodPlayActivity>> opened = new ArrayList<>();

    @Before
    public void device() {
        VodDevices.addDecoders();
        storeLogin();
        network(ConnectivityManager.TYPE_WIFI, 0);
        BackEnd.clearRequests();
    }

    @After
    public void close() {
        for (ActivityController<VodPlayActivity> controller : opened) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        SpUtils.getDefault().putString("KEY_ROUTE", "");
        SpUtils.getDefault().putInt("KEY_ROUTE_MODE", 1);
        RouteManager.getInstance().release();
    }

    public static void network(int type, int subtype) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype,
                true, NetworkInfo.State.CONNECTED));
    }

    public static void mobileNetwork() {
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
    }

    /** Opens the play screen on the asset and waits for its detail. */
    ActivityController<VodPlayActivity> launch(String assetId) {
        ActivityController<VodPlayActivity> controller = start(assetId);
        assertTrue(detailShown(controller.get()));
        return controller;
    }

    /** Opens the play screen on the asset; its detail is still on its way. */
    ActivityController<VodPlayActivity> start(String assetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VodPlayActivity.class)
                .putExtra(VodPlayActivity.KEY_PRODUCT_ID, assetId);
        ActivityController<VodPlayActivity> controller = Robolectric.buildActivity(VodPlayActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    static boolean detailShown(VodPlayActivity activity) {
        return Host.waitFor(() -> activity.vodDetailLoadingView.getVisibility() != View.VISIBLE, 10000);
    }

    /** Opens the play screen and waits until its first source is prepared. */
    VodPlayActivity play(String assetId) {
        VodPlayActivity activity = launch(assetId).get();
        assertTrue(prepared(activity));
        return activity;
    }

    /** Waits (up to 6 s of clock) until the source playing is prepared and loading is over. */
    static boolean prepared(VodPlayActivity activity) {
        return until(() -> activity.screenCtrlView.getVisibility() == View.VISIBLE
                && activity.loadView.getVisibility() != View.VISIBLE, 6000);
    }

    /**
     * Runs the main looper's clock in 10 ms steps until the condition holds, giving the player's
     * network threads real time between steps.
     */
    public static boolean until(BooleanSupplier condition, long clockMs) {
        for (long t = 0; t < clockMs; t += 10) {
            if (Host.waitFor(condition, 3)) {
                return true;
            }
            Host.run(10);
        }
        return condition.getAsBoolean();
    }

    public static boolean requested(String request) {
        return until(() -> BackEnd.requests().contains(request), 3000);
    }

    /**
     * Taps the view and lets the screen take it in (ButterKnife's click debouncing re-arms on the
     * main looper).
     */
    public static void tap(View view) {
        assertTrue(view.performClick());
        Host.run(50);
    }

    /**
     * Touches the screen at the middle of the view, as a finger does: the window hands the touch to
     * whatever lies on top there.
     */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(50);
    }

    /** Loads the stand-in back end's route lines, as the main screen does. */
    static void loadRouteLines() {
        List<RouteBean> routes = new ArrayList<>();
        new HomeApi().getRouteList().subscribe(reply -> routes.add(reply.data));
        assertTrue(Host.waitFor(() -> !routes.isEmpty(), 5000));
        RouteManager.getInstance().loadRoutes(routes.get(0));
    }

    /** Taps the item at pos of a list, once it is laid out. */
    public static void rotate(ActivityController<?> controller, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        controller.configurationChange();
        Host.run(50);
    }

    public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
        Host.run(300);
    }

    public static void tapItem(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        Host.run(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(pos);
        assertNotNull(holder);
        tap(holder.itemView);
    }

    static String progress(VodPlayActivity activity) {
        return activity.screenCtrlView.tvCurrProgress.getText().toString();
    }

    static long position(VodPlayActivity activity) {
        return activity.screenCtrlView.player.getCurrentPosition();
    }
}
