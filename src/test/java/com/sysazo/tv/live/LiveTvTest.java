/*
 * Robolectric tests of the LIVE tab: tabs and channels, playback and its sources, route lines,
 * favourites, full screen with sensor rotation and gestures, and the mobile-data gate. Expected
 * names come from BackEnd.data() through names(), so the tests follow the back end's list. Actions
 * go through the LiveTestSupport helpers, and results are read from views, DbManager and the live
 * paths that BackEnd logs. Rotation takes two steps: hold() sends an accelerometer event, and the
 * app answers it with a requested orientation; rotate() then applies the configuration change that
 * a device would. Network type is set with network()/mobileNetwork(), and the change is delivered
 * by calling NetStateChangeReceiver.onReceive directly.
 */
package com.sysazo.tv.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.receiver.NetStateChangeReceiver;
import com.sysazo.tv.ui.widget.LiveScreenCtrlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.route.RouteManager;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import backend.BackEnd;
import host.Host;

/**
 * Live TV on the LIVE tab of MainActivity: categories and channels, watching a channel,
 * switching category, favourites, sources, route, full screen and the mobile-data gate.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvTest extends LiveTestSupport {

    /**
     * With a null key this returns every category name in back-end order. With a key it returns
     * the channel names of each category of that name, and an empty list when none matches.
     */
    private static List<String> names(String key) {
        List<String> names = new ArrayList<>();
        for (JsonElement c : BackEnd.data().getAsJsonArray("live")) {
            JsonObject category = c.getAsJsonObject();
            if (key == null) {
                names.add(category.get("categoryName").getAsString());
            } else if (category.get("categoryName").getAsString().equals(key)) {
                for (JsonElement channel : category.getAsJsonArray("contents")) {
                    names.add(channel.getAsJsonObject().get("channelName").getAsString());
                }
            }
        }
        return names;
    }

    @Test
    public void tabsAndChannelsOfTheBackEndWithTheFavouritesPageFirst() {
        openLive();
        // The tabs follow the back end's categories in order, and the back end's first one is
        // Favourites.
        assertEquals(names(null), tabs(-1));
        assertEquals("Favourites", tabs(-1).get(0));
        // The pager opens on page 1, the first real category, not on the favourites page, which
        // starts empty.
        assertEquals(1, live.liveViewPager.getCurrentItem());
        assertEquals(names("News"), channels(1));
        assertTrue(channels(0).isEmpty());
        // The update check is logged before the category fetch.
        assertTrue(BackEnd.requests().indexOf("POST sea.service.example /sea/v2/1/live/update")
                < BackEnd.requests().indexOf("POST sea.service.example /sea/v2/1/live/category"));
        assertFalse(SpUtils.getDefault().getString("KEY_LIVE_CATEGORY_TOKEN").isEmpty());
    }

    @Test
    public void tapPlaysTheChannelsStreamAndShowsItsName() {
        openLive();
        // Row 1 of News is City Report, channel 1002.
        tapChannel(1, 1, false);
        assertTrue(playing());
        // Both the playlist and its first segment were fetched, so the stream really started.
        assertTrue(livePaths().containsAll(Arrays.asList("/live/1002/1.m3u8", "/live/1002/1-0.ts")));
        assertEquals("Playing: City Report", live.screenCtrlView.tvCurrLiveName.getText().toString());
        // the 320x240 video fits the 16:9 play area
        View window = live.liveWindow;
        // The window keeps the video's 4:3 shape: width*3 is close to height*4, so 640x480 gives
        // 1920 - 1920 = 0, inside the tolerance of 8.
        assertTrue(until(() -> Math.abs(window.getLayoutParams().width * 3 - window.getLayoutParams().height * 4) < 8, 1000));
        assertEquals(View.VISIBLE, page(1).rvChannel.getChildAt(1).findViewById(R.id.iv_play_moment).getVisibility());

        // World News 24: its first source fails, the second plays
        tapChannel(1, 0, false);
        // A segment of source 2 shows that playback moved on to the second source.
        assertTrue(fetched("/live/1001/2-0.ts"));
        // The first source's playlist was asked for before the second's, so sources are tried in
        // order.
        assertTrue(livePaths().indexOf("/live/1001/1.m3u8") < livePaths().indexOf("/live/1001/2.m3u8"));
        assertTrue(playing());
        assertEquals("Source 2", live.screenCtrlView.tvSelectSource.getText().toString());

        // Racing Live: every source fails
        tabs(2);
        // Row 2 of Sports is Racing Live, channel 2003, whose sources all fail.
        tapChannel(2, 2, false);
        assertTrue(failed());
        // The screen controls are hidden while the failure view shows.
        assertEquals(View.GONE, live.screenCtrlView.getVisibility());
        // Clearing the log makes fetched() below prove that the retry asks for the playlist again.
        BackEnd.clearRequests();
        tap(live.rlPlayFailedView.findViewById(R.id.btn_retry_play));
        assertTrue(fetched("/live/2003/1.m3u8"));
        assertTrue(failed());
    }

    @Test
    public void categoriesByTabSwipeAndTheFullScreenLists() {
        openLive();
        tabs(2);
        assertEquals(2, live.liveViewPager.getCurrentItem());
        assertEquals(names("Sports"), channels(2));
        // A drag from 90% to 10% of the pager's width moves it one page on, from Sports (2) to
        // Movies (3).
        swipe(live.liveViewPager, live.liveViewPager.getWidth() * 0.9f, 100,
                live.liveViewPager.getWidth() * 0.1f, 100);
        assertEquals(3, live.liveViewPager.getCurrentItem());
        assertEquals(names("Movies"), channels(3));

        playInFullScreen(3, 0);
        LiveScreenCtrlView ctrl = live.screenCtrlView;
        tap(ctrl.findViewById(R.id.tv_select_channel));
        assertEquals(View.VISIBLE, ctrl.llLiveList.getVisibility());
        // The full-screen lists show all categories and, at first, the channels of the category
        // that is playing.
        assertEquals(names(null), Host.visibleTexts(ctrl.rvCategory));
        assertEquals(names("Movies"), Host.visibleTexts(ctrl.rvChannel));
        // Row 1 of the category list is News.
        tap(ctrl.rvCategory.getChildAt(1).findViewById(R.id.ll_category));
        Host.run(50);
        assertEquals(names("News"), Host.visibleTexts(ctrl.rvChannel));
        // Row 2 of News is Business Now, channel 1003.
        tap(ctrl.rvChannel.getChildAt(2));
        assertTrue(fetched("/live/1003/1-0.ts"));
        assertTrue(playing());
        assertEquals("Business Now", ctrl.tvTitle.getText().toString());
        // Back leaves full screen; rotate applies the portrait change that the back press
        // requested.
        main.get().onBackPressed();
        rotate(main, "+port");
        // The portrait pager follows the category chosen in full screen: News is page 1.
        assertEquals(1, live.liveViewPager.getCurrentItem());
    }

    @Test
    public void favouritesFromARowAndFromFullScreen() {
        openLive();
        // Row 0 of News is World News 24, id 1001.
        tapChannel(1, 0, true);
        assertTrue(DbManager.getInstance().isLiveFav("1001"));
        tabs(0);
        assertEquals(Arrays.asList("World News 24"), channels(0));

        tabs(2);
        // Row 0 of Sports is Sport One, id 2001, made a favourite below from the full-screen
        // controls.
        playInFullScreen(2, 0);
        tap(live.screenCtrlView.findViewById(R.id.ll_fav_view));
        assertTrue(DbManager.getInstance().isLiveFav("2001"));
        // The heart shows the selected icon, checked by the resource the drawable was made from.
        assertEquals(R.mipmap.ic_fav_select, shadowOf(live.screenCtrlView.ivFav.getDrawable()).getCreatedFromResId());
        main.get().onBackPressed();
        rotate(main, "+port");
        tabs(0);
        // The newer favourite comes first.
        assertEquals(Arrays.asList("Sport One", "World News 24"), channels(0));

        // Row 1 of the favourites page is World News 24; its heart removes it from the database
        // and from the page.
        tapChannel(0, 1, true);
        assertFalse(DbManager.getInstance().isLiveFav("1001"));
        assertEquals(Arrays.asList("Sport One"), channels(0));
    }

    @Test
    public void sourceListInFullScreen() {
        openLive();
        // Row 2 of News is Business Now, which has two sources.
        playInFullScreen(1, 2);
        LiveScreenCtrlView ctrl = live.screenCtrlView;
        assertEquals("Source 1", ctrl.tvSelectSource.getText().toString());
        tap(ctrl.tvSelectSource);
        assertEquals(Arrays.asList("Source 1", "Source 2"), Host.visibleTexts(ctrl.rvSource));
        tap(ctrl.rvSource.getChildAt(1));
        assertTrue(fetched("/live/1003/2-0.ts"));
        assertTrue(playing());
        assertEquals("Source 2", ctrl.tvSelectSource.getText().toString());
    }

    @Test
    public void loadingHintOffersTheRouteListAndAnotherLineReplays() {
        openLive();
        // The route list can only offer lines once RouteManager has loaded them.
        assertTrue(Host.waitFor(() -> RouteManager.getInstance().hasLines(), 10000));
        playInFullScreen(1, 2);
        // another source starts loading, and eight seconds pass before it is ready
        tap(live.screenCtrlView.tvSelectSource);
        // A plain performClick, with the main looper then moved on exactly eight seconds, so the
        // load has not finished when the hint is checked.
        live.screenCtrlView.rvSource.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(live.getString(R.string.switch_route_hint_str), live.tvLoadMessage.getText().toString());
        assertEquals(View.VISIBLE, live.tvSwitchRoute.getVisibility());

        tap(live.tvSwitchRoute);
        LiveScreenCtrlView ctrl = live.screenCtrlView;
        assertEquals(View.VISIBLE, ctrl.llSwitchRoute.getVisibility());
        assertTrue(Host.visibleTexts(ctrl.rvSwitchRoute).contains("Line B"));
        // Chooses the row whose text is Line B, wherever it is in the list.
        tapItem(ctrl.rvSwitchRoute, Host.visibleTexts(ctrl.rvSwitchRoute).indexOf("Line B"));
        // The same playlist path is asked for again, now from the host and port of Line B.
        assertTrue(requested("GET line2.route.example:1979 /live/1003/2.m3u8"));
        assertTrue(playing());
    }

    /** The device held upright (false) or on its side (true), as the accelerometer reports it. */
    private static void hold(boolean sideways) {
        // The shadow sends the event to registered listeners. Gravity of 9.8 on x reads as lying
        // on its side, and on y as upright.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(sideways ? new float[] {9.8f, 0, 0} : new float[] {0, 9.8f, 0}).setTimestamp(1).build());
        // Lets the listeners act on the event before the caller checks orientation.
        Host.run(20);
    }

    @Test
    public void rotationLockGesturesAndBack() {
        // A default accelerometer must exist before hold() can send events from it.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Auto-rotate is switched on in system settings, so sensor-driven rotation is allowed.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        openLive();
        tapChannel(1, 1, false);
        assertTrue(playing());
        hold(true);
        // The sensor alone makes the activity ask for landscape; rotate() below applies it.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
        rotate(main, "+land");
        assertEquals(View.GONE, live.liveViewPager.getVisibility());
        assertEquals(View.GONE, live.pagerSlidingTabStrip.getVisibility());
        assertEquals(View.GONE, main.get().rlTopPart.getVisibility());
        LiveScreenCtrlView ctrl = live.screenCtrlView;
        assertEquals(View.VISIBLE, ctrl.rlCtrlTop.getVisibility());
        assertEquals("City Report", ctrl.tvTitle.getText().toString());

        // locked: neither back nor turning the device leaves full screen
        tap(ctrl.ivLock);
        // While locked, neither back nor holding the device upright changes the requested
        // landscape.
        main.get().onBackPressed();
        hold(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.get().getRequestedOrientation());
        tap(ctrl.ivLock);
        // locked while the controls go and come back: they come back unlocked, and take touches
        tap(ctrl.ivLock);
        ctrl.setVisibility(View.GONE);
        ctrl.setVisibility(View.VISIBLE);

        AudioManager audio = (AudioManager) main.get().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A drag upward on the right quarter raises the music volume.
        swipe(ctrl, ctrl.getWidth() * 0.75f, ctrl.getHeight() * 0.8f, ctrl.getWidth() * 0.75f, ctrl.getHeight() * 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        float brightness = main.get().getWindow().getAttributes().screenBrightness;
        // A drag downward on the left quarter lowers the window brightness.
        swipe(ctrl, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.3f, ctrl.getWidth() * 0.25f, ctrl.getHeight() * 0.8f);
        assertTrue(main.get().getWindow().getAttributes().screenBrightness < brightness);

        // Once unlocked, back leaves full screen and asks for portrait again.
        main.get().onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.get().getRequestedOrientation());
        rotate(main, "+port");
        assertEquals(View.VISIBLE, live.liveViewPager.getVisibility());
        assertEquals(View.VISIBLE, main.get().rlTopPart.getVisibility());
        assertTrue(playing());
    }

    @Test
    public void mobileDataWaitsForContinueUnlessAllowed() {
        // The device is on mobile data before the tab opens.
        mobileNetwork();
        openLive();
        tapChannel(1, 1, false);
        // Half a second passes, and the gate shows with no live media asked for yet.
        Host.run(500);
        assertEquals(View.VISIBLE, live.ll4GView.getVisibility());
        assertTrue(livePaths().isEmpty());
        tap(live.ll4GView.findViewById(R.id.btn_continue_play));
        assertTrue(fetched("/live/1002/1-0.ts"));
        assertTrue(playing());

        // back on Wi-Fi, then on mobile data again while playing
        network(ConnectivityManager.TYPE_WIFI, 0);
        // A new receiver gets onReceive calls directly, so no broadcast needs to be sent.
        NetStateChangeReceiver receiver = new NetStateChangeReceiver();
        mobileNetwork();
        receiver.onReceive(main.get(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.run(50);
        assertEquals(View.VISIBLE, live.ll4GView.getVisibility());
        // The video window is hidden while the gate shows on mobile data.
        assertEquals(View.GONE, live.liveWindow.getVisibility());
        network(ConnectivityManager.TYPE_WIFI, 0);
        receiver.onReceive(main.get(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(playing());
        // Mobile data again before the setting is switched on, so the next tap meets the gate
        // check.
        mobileNetwork();

        // with the 4G setting on, a channel plays at once
        EncryptedPrefs.getInstance().putBoolean("PLAY_WITH_4G", true);
        BackEnd.clearRequests();
        // Row 2 of News is Business Now, which now plays with no gate.
        tapChannel(1, 2, false);
        assertEquals(View.GONE, live.ll4GView.getVisibility());
        assertTrue(fetched("/live/1003/1-0.ts"));
        assertTrue(playing());
    }
}
