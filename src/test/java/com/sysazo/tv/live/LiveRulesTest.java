/*
 * Robolectric tests of the LIVE tab that act through the LiveTestSupport helpers and check both
 * the views and BackEnd's request log, which livePaths, playlists and count read as path strings.
 * Some tests change BackEnd.data() and put it back in a finally block, since other tests read the
 * same data. Others swap RxJava's computation scheduler for a TestScheduler, so retry delays pass
 * only when the test advances it. The stored category token in SpUtils outlives closeMain, so a
 * test can close MainActivity and open the LIVE tab again to see how that token is used.
 */
package com.sysazo.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.ui.widget.LiveScreenCtrlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.config2.ApiUrls;
import app.util.SpUtils;
import backend.BackEnd;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The rules live TV rests on: a channel's sources in order, favourites newest first, the channel
 * list's cache and update token, and its failure view.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest extends LiveTestSupport {

    /**
     * count() keeps log entries that end with this path, so the host part of each entry does not
     * matter.
     */
    private static final String UPDATE = "/sea/v2/1/live/update";
    private static final String CATEGORY = "/sea/v2/1/live/category";

    /** The playlists of a channel requested so far, each once, in the order first asked. */
    private static List<String> playlists(String channel) {
        // distinct keeps the first occurrence, so a source list that is tried 1, 2, 1, 2 still
        // reads [1.m3u8, 2.m3u8], in the order the sources were first asked for.
        return livePaths().stream().filter(p -> p.startsWith("/live/" + channel + "/") && p.endsWith(".m3u8"))
                .distinct().collect(Collectors.toList());
    }

    @Test
    public void aFailingLastSourceGoesBackToTheFirstAndRetryTriesThemInOrder() {
        openLive();
        playInFullScreen(1, 1);
        LiveScreenCtrlView ctrl = live.screenCtrlView;
        // Racing Live from the full-screen lists, then at once its second source
        tap(ctrl.findViewById(R.id.tv_select_channel));
        // Row 2 of the full-screen category list is Sports, after Favourites and News.
        tap(ctrl.rvCategory.getChildAt(2).findViewById(R.id.ll_category));
        // Lets the channel list refill for Sports before its rows are read.
        Host.run(50);
        // Row 2 of Sports is Racing Live, channel 2003; the next taps choose its second source at
        // once.
        tap(ctrl.rvChannel.getChildAt(2));
        tap(ctrl.tvSelectSource);
        tap(ctrl.rvSource.getChildAt(1));
        assertTrue(failed());
        assertEquals(Arrays.asList("/live/2003/1.m3u8", "/live/2003/2.m3u8"), playlists("2003"));
        // After the last source fails, the label goes back to the first source rather than staying
        // on Source 2.
        assertEquals("Source 1", ctrl.tvSelectSource.getText().toString());
        assertEquals(View.VISIBLE, live.ivExitInFailed.getVisibility());

        // Clearing the log makes playlists() below show only what the retry asks for.
        BackEnd.clearRequests();
        tap(live.rlPlayFailedView.findViewById(R.id.btn_retry_play));
        assertTrue(failed());
        assertEquals(Arrays.asList("/live/2003/1.m3u8", "/live/2003/2.m3u8"), playlists("2003"));
        tap(live.ivExitInFailed);
        // Leaving from the failure view in full screen asks for portrait again.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());
    }

    @Test
    public void favouritesNewestFirstAndThePlayingOneFollowsRemovals() {
        openLive();
        // Hearts City Report on News, then Sport One on Sports and Cinema Classic on Movies, so
        // the favourites page lists the newest first.
        tapChannel(1, 1, true);
        tabs(2);
        tapChannel(2, 0, true);
        tabs(3);
        tapChannel(3, 0, true);
        tabs(0);
        assertEquals(Arrays.asList("Cinema Classic", "Sport One", "City Report"), channels(0));

        // Row 2 of the favourites page is City Report, which now plays from that page.
        tapChannel(0, 2, false);
        assertTrue(playing());
        assertEquals("Playing: City Report", live.screenCtrlView.tvCurrLiveName.getText().toString());
        // removing another favourite keeps the playing channel marked at its new place
        tapChannel(0, 0, true);
        assertEquals(Arrays.asList("Sport One", "City Report"), channels(0));
        assertEquals(View.VISIBLE, page(0).rvChannel.getChildAt(1).findViewById(R.id.iv_play_moment).getVisibility());
        // removing the playing one moves it to its own category
        tapChannel(0, 1, true);
        assertEquals(Arrays.asList("Sport One"), channels(0));
        tabs(1);
        // Row 1 of News is City Report, which keeps the play mark after it leaves the favourites.
        assertEquals(View.VISIBLE, page(1).rvChannel.getChildAt(1).findViewById(R.id.iv_play_moment).getVisibility());
        assertEquals("Playing: City Report", live.screenCtrlView.tvCurrLiveName.getText().toString());
    }

    @Test
    public void cachedListFirstThenTheUpdateCheckWithTheStoredToken() {
        // An empty token makes this first open fetch the full list and store a new token and
        // cache.
        SpUtils.getDefault().putString("KEY_LIVE_CATEGORY_TOKEN", "");
        openLive();
        String token = SpUtils.getDefault().getString("KEY_LIVE_CATEGORY_TOKEN");
        assertFalse(token.isEmpty());
        assertNotNull(DbManager.getInstance().getCache(ApiUrls.liveIndexUrl()));
        closeMain();

        // Retry waits now run on this clock, so the offline open below does not wait on real retry
        // delays.
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        // the cached list shows while the back end can't be reached
        BackEnd.stop();
        openLive();
        assertTrue(channels(1).contains("City Report"));
        // reached again with a changed list: the stored token is out of date, so the new list comes
        BackEnd.start();
        // Second category (News), second channel (City Report); the rename makes the stored token
        // out of date.
        JsonObject channel = BackEnd.data().getAsJsonArray("live").get(1).getAsJsonObject()
                .getAsJsonArray("contents").get(1).getAsJsonObject();
        try {
            channel.addProperty("channelName", "City Report HD");
            // Each pass moves the retry clock on by five seconds and then waits a short time for
            // the new name, for up to ten passes.
            for (int i = 0; i < 10 && !channels(1).contains("City Report HD"); i++) {
                retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
                Host.waitFor(() -> channels(1).contains("City Report HD"), 500);
            }
            assertTrue(channels(1).contains("City Report HD"));
            String newToken = SpUtils.getDefault().getString("KEY_LIVE_CATEGORY_TOKEN");
            assertNotEquals(token, newToken);
            closeMain();

            // with the stored token up to date only the check goes out
            BackEnd.clearRequests();
            openLive();
            assertTrue(channels(1).contains("City Report HD"));
            Host.waitFor(() -> count(UPDATE) > 0, 5000);
            // The condition is never true, so this only lets time pass, giving a late category
            // request the chance to show up before it is counted.
            Host.waitFor(() -> false, 300);
            assertEquals(0, count(CATEGORY));
            assertEquals(newToken, SpUtils.getDefault().getString("KEY_LIVE_CATEGORY_TOKEN"));
        } finally {
            // Puts the name back even when an assertion fails, because names() in LiveTvTest reads
            // the same data.
            channel.addProperty("channelName", "City Report");
        }
    }

    @Test
    public void failureViewWhenTheListCannotBeHadAndRetry() {
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        // Without the "live" entry every category request fails; it is kept so it can be put back.
        JsonElement categories = BackEnd.data().remove("live");
        try {
            startLive();
            for (int i = 0; i < 10 && live.llGetInfoFailed.getVisibility() != View.VISIBLE; i++) {
                Host.waitFor(() -> live.llGetInfoFailed.getVisibility() == View.VISIBLE, 500);
                retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            }
            assertEquals(View.VISIBLE, live.llGetInfoFailed.getVisibility());
            // Six category requests go out before the failure view shows, and the loading view is
            // gone by then.
            assertEquals(6, count(CATEGORY));
            assertEquals(View.GONE, live.liveReqLoading.getVisibility());
        } finally {
            // Restored before the retry tap so that the retry can succeed.
            BackEnd.data().add("live", categories);
        }
        tap(live.llGetInfoFailed.findViewById(R.id.tv_retry));
        assertEquals(View.GONE, live.llGetInfoFailed.getVisibility());
        assertTrue(Host.waitFor(() -> live.liveViewPager.getAdapter() != null && page(1).rvChannel.getChildCount() > 0, 10000));
        // After the retry, the tabs are the full category list with Favourites first.
        assertEquals(Arrays.asList("Favourites", "News", "Sports", "Movies"), tabs(-1));
    }
}
