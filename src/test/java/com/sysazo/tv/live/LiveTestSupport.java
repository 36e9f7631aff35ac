package com.sysazo.tv.live;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.fragment.ChannelFragment;
import com.sysazo.tv.ui.fragment.LiveFragment;
import com.sysazo.tv.vod.VodTestSupport;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.util.EncryptedPrefs;
import backend.BackEnd;
import host.Host;

/**
 * What the live TV tests share: the playback device stand-ins of the video-on-demand tests, and
 * MainActivity opened behind the licence check with its LIVE tab picked from the drawer.
 */
public abstract class LiveTestSupport extends VodTestSupport {

    ActivityController<MainActivity> main;
    LiveFragment live;

    @After
    public void closeMain() {
        if (main != null && !main.get().isDestroyed()) {
            main.pause().stop().destroy();
        }
        EncryptedPrefs.getInstance().putBoolean("PLAY_WITH_4G", false);
    }

    /** Starts MainActivity and picks the LIVE row of its drawer. */
    void startLive() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup drawer = main.get().rvDrawer;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if ("LIVE".equals(drawer.getChildAt(i).getTag())) {
                tap(drawer.getChildAt(i));
            }
        }
        live = (LiveFragment) main.get().getSupportFragmentManager().findFragmentByTag("LIVE");
    }

    /** Opens the LIVE tab and waits until its channel pages show. */
    void openLive() {
        startLive();
        assertTrue(Host.waitFor(() -> live.liveViewPager.getAdapter() != null && page(1).rvChannel.getChildCount() > 0, 10000));
    }

    ChannelFragment page(int pos) {
        return (ChannelFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) live.liveViewPager.getAdapter()).getItem(pos);
    }

    /** The tab titles, then taps the tab at pos when pos >= 0. */
    List<String> tabs(int pos) {
        ViewGroup tabs = (ViewGroup) live.pagerSlidingTabStrip.getChildAt(0);
        if (pos >= 0) {
            tap(tabs.getChildAt(pos));
        }
        return Host.visibleTexts(tabs);
    }

    /** The channel names a page lists. */
    List<String> channels(int pos) {
        Host.run(50);
        return Host.visibleTexts(page(pos).rvChannel);
    }

    /** Taps the row of a page (its heart when heart is true). */
    void tapChannel(int pagePos, int row, boolean heart) {
        View item = page(pagePos).rvChannel.findViewHolderForAdapterPosition(row).itemView;
        tap(heart ? item.findViewById(com.sysazo.tv.R.id.iv_fav_mark) : item);
    }

    /** Plays the row of a page, then turns to full screen. */
    void playInFullScreen(int pagePos, int row) {
        tapChannel(pagePos, row, false);
        assertTrue(playing());
        tap(live.screenCtrlView.findViewById(com.sysazo.tv.R.id.iv_full_screen));
        rotate(main, "+land");
    }

    /** Waits until the channel's stream shows: loading over, first frame drawn, no failure view. */
    boolean playing() {
        return until(() -> live.liveLoading.getVisibility() == View.GONE && live.rlPlayFailedView.getVisibility() == View.GONE
                && live.rlLiveWindow.getBackground() instanceof ColorDrawable && live.liveWindow.getVisibility() == View.VISIBLE, 6000);
    }

    /** Waits until the failure view shows (the player tries a missing stream for about 3 s). */
    boolean failed() {
        return until(() -> live.rlPlayFailedView.getVisibility() == View.VISIBLE, 10000);
    }

    /** The live media paths requested so far, in order (any host: the route line may map it). */
    static List<String> livePaths() {
        List<String> paths = new ArrayList<>();
        for (String r : BackEnd.requests()) {
            if (r.contains(" /live/")) {
                paths.add(r.substring(r.indexOf(" /live/") + 1));
            }
        }
        return paths;
    }

    static boolean fetched(String path) {
        return until(() -> livePaths().contains(path), 6000);
    }

    static long count(String request) {
        return BackEnd.requests().stream().filter(r -> r.endsWith(request)).count();
    }
}
