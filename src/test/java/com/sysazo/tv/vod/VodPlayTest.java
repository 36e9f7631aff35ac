/*
 * Drives the video-on-demand screen end to end: each test opens an asset by id, runs the looper
 * clock, then checks views, the player and the back end's request log, whose entries read as
 * method, host and path. When a route line is in use, that line's host and port replace the stream
 * host. Route choices and network type are set before launch. Timings rest on the short media:
 * dr101 episodes last 4 s and the mv203 movie 2 s, so a run of some hundred milliseconds shows as
 * a whole-second step in the progress text.
 */
package com.sysazo.tv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sysazo.tv.R;
import com.sysazo.tv.data.ProjectionScreenParam;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.PlayHisEntity;
import com.sysazo.tv.receiver.NetStateChangeReceiver;
import com.sysazo.tv.ui.activity.DeviceListActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.widget.ChoiceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.route.RouteManager;
import app.state.StateHolder;
import app.util.SpUtils;
import backend.BackEnd;
import host.Host;

/**
 * Video on demand and, on its screen, route switch, full screen and the mobile-data gate,
 * played for real from the stand-in back end.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayTest extends VodTestSupport {

    /**
     * The stream host vod.stream.example maps to line1 on port 1978, so the media request must
     * name that line rather than the stream host.
     */
    @Test
    public void openTitleShowsDetailAndPlaysFirstEpisode() {
        // the line a speed test chose for the stream hosts
        SpUtils.getDefault().putString("KEY_ROUTE", "{\"vod.stream.example\":\"line1.route.example:1978\"}");
        VodPlayActivity activity = play("dr101");

        // The recommendation title appears only after the detail has loaded, so the text checks
        // below wait for it with a 5 s limit.
        assertTrue(Host.waitFor(() -> activity.tvRecommendTitle.getVisibility() == View.VISIBLE, 5000));
        assertTrue(Host.visibleTexts(activity.nestedScrollView).containsAll(Arrays.asList("Moonlit Harbor", "9.3", "2024",
                "Actors: Mina Park, Joon Lee", "Directors: Hana Cho", "E01", "E04", "Second Spring", "Kitchen Rivals")));
        assertTrue(BackEnd.requests().contains("GET line1.route.example:1978 /media/dr101/p1/1.wav"));
        // The duration text is mm:ss: dr101's first episode is 4 s, giving 00:04.
        assertEquals("00:04", activity.screenCtrlView.tvDuration.getText().toString());
        // 2300 ms of play puts the position past 2 s and short of 3 s, so the progress text reads
        // 00:02.
        Host.run(2300);
        assertEquals("00:02", progress(activity));
    }

    @Test
    public void castIconSendsThePlayingVideoToTheDeviceList() {
        VodPlayActivity activity = play("dr101");
        // After 1.5 s of play, the progress handed to the device list reads 00:00:01.
        Host.run(1500);
        touch(activity.ivProjectionScreen);

        // The cast icon starts the device list with the playing video in the KEY_VIDEO_INFO extra;
        // its duration and progress use hh:mm:ss, not the player's mm:ss.
        ProjectionScreenParam video = nextStarted(activity, DeviceListActivity.class).getParcelableExtra("KEY_VIDEO_INFO");
        assertEquals("Moonlit Harbor", video.getVideoTitle());
        assertEquals("00:00:04", video.getDuration());
        assertEquals("http://vod.stream.example/media/dr101/p1/1.wav", video.getUrl());
        assertEquals("00:00:01", video.getProgress());
    }

    @Test
    public void episodeFromExpandedGridThenNextEpisodesUntilTheEnd() {
        VodPlayActivity activity = play("dr101");
        // The total link opens the expanded episode grid; picking from it hides the grid again.
        tap(activity.findViewById(R.id.ll_show_total));
        assertEquals(View.VISIBLE, activity.rlExpandSeries.getVisibility());

        // Item 2 of the grid is the third episode, so 3.wav is fetched; when its 4 s end, 4.wav
        // follows on its own, and at the end of that last episode the play-end view shows.
        tapItem(activity.rvExpandSeries, 2);
        assertEquals(View.INVISIBLE, activity.rlExpandSeries.getVisibility());
        assertTrue(requested("GET vod.stream.example /media/dr101/p1/3.wav"));
        assertTrue(prepared(activity));
        assertTrue(until(() -> BackEnd.requests().contains("GET vod.stream.example /media/dr101/p1/4.wav"), 6000));
        assertEquals("Moonlit Harbor(E04)", activity.screenCtrlView.tvTitle.getText().toString());
        assertTrue(until(() -> activity.tvPlayEnd.getVisibility() == View.VISIBLE, 8000));
    }

    @Test
    public void otherProviderResumesWhereItWas() {
        // Plays 1 s on the first provider before switching, so the new source should resume near
        // that point.
        VodPlayActivity activity = play("mv203");
        Host.run(1000);
        tap(activity.screenCtrlView.tvSelectSource);
        // The source list shows two entries, and item 1, Source C, is served from
        // cdn.stream.example under p3.
        assertEquals(Arrays.asList("Source A", "Source C"), Host.visibleTexts(activity.screenCtrlView.choiceSource.rvChoice));
        tapItem(activity.screenCtrlView.choiceSource.rvChoice, 1);

        assertTrue(requested("GET cdn.stream.example /media/mv203/p3/1.mp4"));
        assertTrue(prepared(activity));
        // A position of at least 900 ms shows the new source resumed near the 1 s reached on the
        // old one, not from zero.
        assertTrue(position(activity) >= 900);
        assertEquals(View.VISIBLE, activity.vodWindow.getVisibility());
    }

    @Test
    public void doubleSpeedEndsTwoSecondVideoInOneSecond() {
        ActivityController<VodPlayActivity> controller = launch("mv203");
        VodPlayActivity activity = controller.get();
        assertTrue(prepared(activity));
        // the video area takes the media's 4:3 inside the 16:9 play area
        assertEquals(activity.rlPlayArea.getHeight(), activity.vodWindow.getLayoutParams().height);
        // With a play area 180 px high, for example, the video gets 180 × 4 / 3 = 240 px of width.
        assertEquals(activity.rlPlayArea.getHeight() * 4 / 3, activity.vodWindow.getLayoutParams().width);

        // The speed choice is reached only in full screen, so the test goes landscape first and
        // rotates the configuration to match the requested orientation.
        tap(activity.screenCtrlView.ivFullScreen);
        rotate(controller, "+land");
        tap(activity.findViewById(R.id.tv_select_speed));
        ChoiceView speeds = activity.screenCtrlView.choiceSpeed;
        assertEquals(Arrays.asList("0.5X", "1.0X"), Host.visibleTexts(speeds.rvChoice).subList(0, 2));
        // Item 4 is a faster choice; at 2.0X the 2 s movie ends in 1 s, so 1150 ms later the
        // player has stopped with the progress at its end, 00:02.
        tapItem(speeds.rvChoice, 4);
        Host.run(1150);
        assertFalse(activity.screenCtrlView.player.isPlaying());
        assertEquals("00:02", progress(activity));
    }

    @Test
    public void chosenSubtitleShowsItsCues() {
        VodPlayActivity activity = play("dr101");
        // The English cue shows first, within 3 s, so English is the default subtitle; item 1 of
        // the subtitle list is Chinese.
        assertTrue(until(() -> activity.tvSubtitleContent.getText().toString().startsWith("Moonlit Harbor E01 (English)"), 3000));

        tap(activity.screenCtrlView.tvSubtitle);
        assertEquals(Arrays.asList("English", "Chinese"), Host.visibleTexts(activity.screenCtrlView.choiceSubtitle.rvChoice));
        tapItem(activity.screenCtrlView.choiceSubtitle.rvChoice, 1);
        assertTrue(until(() -> activity.tvSubtitleContent.getText().toString().startsWith("Moonlit Harbor E01 (Chinese)"), 3000));
    }

    @Test
    public void pauseSeekBarAndSwipeMoveThePosition() {
        VodPlayActivity activity = play("dr101");
        // The play button toggles: the first tap pauses and the second resumes.
        tap(activity.screenCtrlView.ivPlayBtn);
        Host.run(100);
        long paused = position(activity);
        Host.run(1000);
        // Less than 50 ms of movement across 1 s shows the position held still while paused,
        // allowing for what moved before the pause took hold.
        assertTrue(position(activity) - paused < 50);
        tap(activity.screenCtrlView.ivPlayBtn);
        assertTrue(activity.screenCtrlView.player.isPlaying());

        SeekBar bar = activity.screenCtrlView.seekBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Drives the seek bar's listener directly in the order a drag would: start tracking, set
        // the progress, stop tracking, and the seek happens on stop. Three quarters of the 4 s
        // episode is 3 s, so the text reads 00:03.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(bar.getMax() * 3 / 4);
        listener.onStopTrackingTouch(bar);
        assertTrue(until(() -> "00:03".equals(progress(activity)), 1000));

        long before = position(activity);
        View ctrl = activity.screenCtrlView;
        // 80% of the width back is 640 ms of the 4 s video; 300 ms play on after the swipe
        swipe(ctrl, ctrl.getWidth() * 0.9f, ctrl.getHeight() / 2f, ctrl.getWidth() * 0.1f, ctrl.getHeight() / 2f);
        // Starting near 3 s, a 640 ms rewind followed by 300 ms of play leaves the position about
        // 340 ms earlier, under the 100 ms margin.
        assertTrue(position(activity) < before - 100);
    }

    @Test
    public void leavingSavesPositionAndReopeningResumesThere() {
        // Records every argument handed to StateHolder observers, so the notice sent when playback
        // ends can be checked after the activity is destroyed.
        List<Object> told = new ArrayList<>();
        StateHolder.getInstance().addObserver((o, arg) -> told.add(arg));
        ActivityController<VodPlayActivity> first = launch("dr101");
        assertTrue(prepared(first.get()));
        Host.run(2500);
        // The history row is written during this pause, stop and destroy sequence; 2.5 s of play
        // is saved as 2 whole seconds of the 4 s episode.
        first.pause().stop().destroy();

        PlayHisEntity his = DbManager.getInstance().getHisByAssetId("dr101");
        assertEquals(2, his.getProgress());
        assertEquals(4, his.getTotalDuration());
        assertEquals(1, his.getEpisodes());
        // The code 1048593 must be among the arguments the state holder passed to its observers.
        assertTrue(told.contains(1048593));

        // Clearing the log ensures that the request checked next comes from the reopened screen.
        BackEnd.clearRequests();
        VodPlayActivity again = play("dr101");
        assertTrue(BackEnd.requests().contains("GET vod.stream.example /media/dr101/p1/1.wav"));
        // Reopening asks for the same first-episode file and seeks to the saved point, at least
        // 2000 ms.
        assertTrue(position(again) >= 2000);
    }

    @Test
    public void slowLineHintThenAnotherLineFromTheRouteList() {
        // Loads the route lines that the route list is built from.
        loadRouteLines();
        // the user picked the slowest line in the route settings
        RouteManager.getInstance().useManualRoute("line3.route.example:1977");

        // on mobile data, in full screen
        mobileNetwork();
        ActivityController<VodPlayActivity> controller = launch("dr101");
        VodPlayActivity activity = controller.get();
        tap(activity.screenCtrlView.ivFullScreen);
        rotate(controller, "+land");
        // On mobile data the screen waits for the continue button before it loads the media, so
        // this click is what starts loading on the slow line.
        activity.findViewById(R.id.btn_continue_play).performClick();
        // eight seconds pass while the slow line is still loading
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // After 8 s without the media ready, the load message changes to the switch-route hint and
        // the switch link appears.
        assertEquals(activity.getString(R.string.switch_route_hint_str), activity.tvLoadMessage.getText().toString());
        assertEquals(View.VISIBLE, activity.tvSwitchRoute.getVisibility());

        tap(activity.tvSwitchRoute);
        ChoiceView lines = activity.screenCtrlView.choiceRoute;
        assertEquals(View.VISIBLE, lines.getVisibility());
        assertTrue(Host.visibleTexts(lines.rvChoice).containsAll(Arrays.asList("Line A", "Line B", "Line C")));
        // Item 2 of the route list sends the next request to line2 on port 1978.
        tapItem(lines.rvChoice, 2);
        assertTrue(requested("GET line2.route.example:1978 /media/dr101/p1/1.wav"));
        assertTrue(prepared(activity));
    }

    @Test
    public void fullScreenSeekRouteEpisodesLockAndSwipesForVolumeAndBrightness() {
        loadRouteLines();
        ActivityController<VodPlayActivity> controller = launch("dr101");
        VodPlayActivity activity = controller.get();
        assertTrue(prepared(activity));
        tap(activity.screenCtrlView.ivFullScreen);
        // The full-screen icon requests landscape; the configuration is then rotated so the
        // landscape layout applies, which hides the detail scroll view and shows the lock.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        rotate(controller, "+land");
        assertEquals(View.GONE, activity.nestedScrollView.getVisibility());
        assertEquals(View.VISIBLE, activity.screenCtrlView.ivLock.getVisibility());
        // the middle of the seek bar is the middle of the 4 s episode
        touch(activity.screenCtrlView.seekBar);
        // Touching the seek bar lands at its middle, 2000 ms of the 4 s episode; the seek must
        // arrive within 500 ms, 300 ms either side.
        assertTrue(until(() -> Math.abs(position(activity) - 2000) < 300, 500));
        tap(activity.screenCtrlView.tvSelectSeries);
        tapItem(activity.screenCtrlView.rvFullScreenSeries, 1);
        assertTrue(requested("GET vod.stream.example /media/dr101/p1/2.wav"));
        assertTrue(prepared(activity));

        // While locked, back keeps landscape rather than leaving full screen; the next tap
        // unlocks.
        tap(activity.screenCtrlView.ivLock);
        activity.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        tap(activity.screenCtrlView.ivLock);
        // locked while the controls go and come back: they come back unlocked, and take touches
        tap(activity.screenCtrlView.ivLock);
        activity.screenCtrlView.setVisibility(View.GONE);
        activity.screenCtrlView.setVisibility(View.VISIBLE);

        View ctrl = activity.screenCtrlView;
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // above the bottom bar, which hands its touches to the seek bar
        swipe(ctrl, ctrl.getWidth() * 0.75f, ctrl.getHeight() * 0.65f, ctrl.getWidth() * 0.75f, ctrl.getHeight() * 0.25f);
        // Swiping up on the right side raises the music stream volume.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        // Swiping down on the left side lowers the window brightness.
        swipe(ctrl, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.25f, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.65f);
        assertTrue(activity.getWindow().getAttributes().screenBrightness < brightness);
        // up again: the percent shown is the brightness set
        swipe(ctrl, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.55f, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.45f);
        float shown = Float.parseFloat(((TextView) ctrl.findViewById(R.id.icon_text)).getText().toString());
        // The icon text shows the percentage, for example 0.42 brightness shows as about 42,
        // within 1.5.
        assertEquals(activity.getWindow().getAttributes().screenBrightness * 100, shown, 1.5f);
        touch(activity.screenCtrlView.tvSwitchRoute);
        assertEquals(View.VISIBLE, activity.screenCtrlView.choiceRoute.getVisibility());

        activity.onBackPressed();
        // Back with the controls unlocked leaves full screen, requesting portrait; after rotating,
        // the detail scroll view shows again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        rotate(controller, "+port");
        assertEquals(View.VISIBLE, activity.nestedScrollView.getVisibility());
    }

    @Test
    public void mobileDataWaitsForContinue() {
        mobileNetwork();
        VodPlayActivity activity = launch("dr101").get();
        Host.run(500);
        // On mobile data the 4G view appears and no /media/ request is made until the user chooses
        // to continue.
        assertEquals(View.VISIBLE, activity.ll4GView.getVisibility());
        assertFalse(BackEnd.requests().stream().anyMatch(r -> r.contains("/media/")));

        tap(activity.findViewById(R.id.btn_continue_play));
        assertTrue(requested("GET vod.stream.example /media/dr101/p1/1.wav"));
        assertTrue(prepared(activity));

        // back on Wi-Fi, then on mobile data again while playing
        network(ConnectivityManager.TYPE_WIFI, 0);
        // A new receiver gets the connectivity broadcast by hand after the network changes from
        // Wi-Fi to mobile, as the system would send it.
        NetStateChangeReceiver receiver = new NetStateChangeReceiver();
        mobileNetwork();
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The condition is never true, so this call only lets 50 ms pass for the screen to react
        // to the broadcast.
        Host.waitFor(() -> false, 50);
        assertEquals(View.VISIBLE, activity.ll4GView.getVisibility());
        // Switching to mobile data during play brings back the 4G view and pauses the player.
        assertFalse(activity.screenCtrlView.player.isPlaying());
    }
}
