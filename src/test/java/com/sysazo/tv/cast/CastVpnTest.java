/*
 * Tests casting a video from DeviceListActivity to a discovered DLNA renderer and DLNAActivity's
 * controls, checked against the renderer's own transport state, position and volume. They also
 * check how the cast screen follows state changes the renderer reports, that time texts round-trip
 * between the app's TimeUtils and the cast library's, and BackgroundVpnConfigureActivity's consent
 * flow before it starts DNSVpnService. ControlManager is reset before each test, and every
 * activity built through open is torn down after it. Work is driven by idling the main looper or
 * by Host.run.
 */
package com.sysazo.tv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevik.dns.activity.BackgroundVpnConfigureActivity;
import com.lornevik.dns.service.DNSVpnService;
import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.data.ProjectionScreenParam;
import com.sysazo.tv.ui.activity.DLNAActivity;
import com.sysazo.tv.ui.activity.DeviceListActivity;
import com.yanbo.lib_screen.manager.ControlManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils;
import core.screen.cast.manager.DeviceManager;
import core.screen.cast.manager.StandInRenderer;
import host.Host;

/**
 * Casting a video to the stand-in DLNA renderer from the device list, the DNS VPN the
 * start-up hook asks consent for, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CastVpnTest extends AppTestSupport {

    /**
     * The title and stream URL the renderer must receive from the cast intent.
     */
    private static final String TITLE = "Moonlit Harbor";
    private static final String URL = "http://vod.stream.example/media/dr101/p1/1.wav";

    /**
     * Controllers of every activity built by open, destroyed in closeScreens.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void resetCast() {
        // the cast library's state outlives a test's application
        ControlManager.getInstance().stopTracking();
        // The state goes back to stopped (STOPED is the library's own name), and mute to off, so
        // no test inherits playback.
        ControlManager.getInstance().setState(ControlManager.CastState.STOPED);
        ControlManager.getInstance().setMute(false);
    }

    @After
    public void closeScreens() {
        // DLNAActivity stays on the process-wide EventBus until it is destroyed
        for (ActivityController<?> controller : opened) {
            // The controller is walked through pause, stop and destroy in lifecycle order.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The intent VodPlayActivity's cast icon starts for a prepared video. */
    private static Intent castIntent(long durationMs, long positionMs) {
        // Times are passed as text: 4000 ms and 1000 ms appear on the cast screen as "00:00:04"
        // and "00:00:01".
        ProjectionScreenParam videoInfo = new ProjectionScreenParam(TITLE, TimeUtils.formatTime(durationMs), URL,
                TimeUtils.formatTime(positionMs));
        return new Intent(RuntimeEnvironment.getApplication(), DeviceListActivity.class)
                .putExtra("KEY_VIDEO_INFO", videoInfo);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private static void drag(SeekBar bar, int to) {
        // The seek bar listener's onStopTrackingTouch is called as a finger lift would call it,
        // and the looper is then idled so the control call it sends runs.
        bar.setProgress(to);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Idles only the main looper, unlike the history tests' click, which uses Host.run.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void castsTheVideoToThePickedRendererAndFollowsItsState() {
        // App start's discovery answered; a renderer that is not found yet answers a later search
        shadowOf(Looper.getMainLooper()).idle();
        // Devices found at start are cleared, so the list opens empty and fills only from the new
        // discovery.
        DeviceManager.getInstance().getDevices().clear();
        DeviceListActivity list = open(DeviceListActivity.class, castIntent(4000, 1000));
        RecyclerView rows = list.rvDevices;
        assertEquals(0, rows.getChildCount());
        DeviceManager.getInstance().startDiscovery();
        shadowOf(Looper.getMainLooper()).idle();
        // The renderer shows up as one row with its name after the fresh discovery.
        assertEquals("[Living Room TV]", Host.visibleTexts(rows).toString());

        // Picking a row finishes the list and starts DLNAActivity; that intent is then opened
        // directly.
        rows.getChildAt(0).performClick();
        assertTrue(list.isFinishing());
        DLNAActivity cast = open(DLNAActivity.class, nextStarted(list, DLNAActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        StandInRenderer tv = DeviceManager.getInstance().getSelectedDevice().getDevice();
        // opening the screen starts the cast; the first PLAYING report seeks to the resume position
        assertEquals(URL, tv.getUri());
        assertEquals(TITLE, tv.getTitle());
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        // The renderer sits at 1000, the resume position from castIntent(4000, 1000).
        assertEquals(1000, tv.getPosition());
        assertEquals(TITLE, text(cast.tvContentTitle));
        assertEquals("00:00:04", text(cast.tvPlayMaxTime));
        assertEquals("00:00:01", text(cast.tvPlayTime));
        assertEquals("Pause", text(cast.tvPlay));
        // while it plays the screen follows the renderer's position each second
        Host.run(2000);
        int shown = cast.seekBarProgress.getProgress();
        // The bar is updated once a second from the renderer's reports, so it shows at least 2000
        // but never more than the renderer's current position.
        assertTrue(shown >= 2000 && shown <= tv.getPosition());
        assertEquals(TimeUtils.formatTime(shown), text(cast.tvPlayTime));

        click(cast.tvPlay);
        // Pause is sent to the renderer, and the button label flips to "Play".
        assertEquals(StandInRenderer.PAUSED_PLAYBACK, tv.getTransportState());
        assertEquals("Play", text(cast.tvPlay));
        drag(cast.seekBarProgress, 3000);
        // A drag while paused seeks the renderer to the dragged position, and the time text
        // follows.
        assertEquals(3000, tv.getPosition());
        assertEquals("00:00:03", text(cast.tvPlayTime));
        click(cast.tvPlay);
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        assertEquals("Pause", text(cast.tvPlay));

        drag(cast.seekBarVolume, 60);
        // Volume drags go to the renderer as-is.
        assertEquals(60, tv.getVolume());
        click(cast.tvVolumeTitle);
        // Tapping the volume label toggles mute; unmuting brings back the earlier volume of 60.
        assertTrue(tv.isMute());
        assertEquals("Mute", text(cast.tvVolumeTitle));
        click(cast.tvVolumeTitle);
        assertFalse(tv.isMute());
        assertEquals(60, tv.getVolume());
        assertEquals("Sound", text(cast.tvVolumeTitle));

        click(cast.findViewById(R.id.tv_stop));
        // Stop halts the renderer and closes the cast screen.
        assertEquals(StandInRenderer.STOPPED, tv.getTransportState());
        assertTrue(cast.isFinishing());
    }

    @Test
    public void castScreenFollowsWhatTheRendererReports() {
        // The main looper is idled so that start-up discovery has filled the device list before
        // row 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        DeviceListActivity list = open(DeviceListActivity.class, castIntent(4000, 0));
        list.rvDevices.getChildAt(0).performClick();
        DLNAActivity cast = open(DLNAActivity.class, nextStarted(list, DLNAActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        StandInRenderer tv = DeviceManager.getInstance().getSelectedDevice().getDevice();
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());

        // paused from the TV's own remote: the next report shows Play, and Play resumes
        tv.pause();
        // Just over one second lets one state report arrive and switch the label to "Play".
        Host.run(1100);
        assertEquals("Play", text(cast.tvPlay));
        click(cast.tvPlay);
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        // back from the background, a playing cast plays on
        opened.get(opened.size() - 1).pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Pausing and resuming the activity leaves a playing cast playing.
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());

        // volume 0 shows as muted; unmuting sends the default volume
        drag(cast.seekBarVolume, 0);
        // A volume of 0 is shown as muted.
        assertEquals("Mute", text(cast.tvVolumeTitle));
        click(cast.tvVolumeTitle);
        // Unmuting from 0 sends 10 rather than the zero volume.
        assertEquals(10, tv.getVolume());
        assertEquals("Sound", text(cast.tvVolumeTitle));

        // at the video's end the renderer stops; Play casts it again
        Host.run(5000);
        // 5000 runs past the 4-second video, so the renderer reports stopped and the button offers
        // Play.
        assertEquals(StandInRenderer.STOPPED, tv.getTransportState());
        assertEquals("Play", text(cast.tvPlay));
        click(cast.tvPlay);
        // Play after the end casts the video again and the renderer plays.
        assertEquals(StandInRenderer.PLAYING, tv.getTransportState());
        assertEquals("Pause", text(cast.tvPlay));
    }

    @Test
    public void timeTextsRoundTripBetweenTheAppAndTheCastLibrary() {
        // VodPlayActivity formats, DLNAActivity and the control calls parse back (whole seconds)
        for (long ms : new long[] {0, 999, 61_500, 3_599_000, 36_005_000, 360_000_000}) {
            // Only whole seconds survive: 999 becomes 0 and 61_500 becomes 61_000; 360_000_000 ms
            // is 100 hours.
            assertEquals(ms / 1000 * 1000, core.screen.cast.util.TimeUtils.parseTime(TimeUtils.formatTime(ms)));
        }
    }

    private static Intent startUpHook() {
        Application app = RuntimeEnvironment.getApplication();
        // Started activities are drained in order until the VPN configure intent appears; the
        // others are dropped, and null means the hook never started it.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null
                    && next.getComponent().getClassName().equals(BackgroundVpnConfigureActivity.class.getName())) {
                return next;
            }
        }
        return null;
    }

    private static void assertVpnStarted(Activity from) {
        // Only the next started service is taken, so a test sees each start once.
        Intent service = shadowOf(from).getNextStartedService();
        assertNotNull(service);
        assertEquals(DNSVpnService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("start_vpn", false));
    }

    @Test
    public void appStartAsksVpnConsentAndStartsTheDnsVpn() {
        Intent consent = new Intent("android.net.vpn.PREPARE");
        // A non-null prepare result means consent is still needed; the shadow returns it from
        // VpnService.prepare.
        ShadowVpnService.setPrepareResult(consent);
        Intent hook = startUpHook();
        BackgroundVpnConfigureActivity vpn = open(BackgroundVpnConfigureActivity.class, hook);
        AlertDialog explain = (AlertDialog) Host.shownDialog();
        assertTrue(Host.visibleTexts(explain.getWindow().getDecorView())
                .contains(vpn.getString(R.string.vpn_explain)));
        // Only after the explanation is accepted is the system consent intent started for a
        // result.
        click(explain.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult prompt = shadowOf(vpn).getNextStartedActivityForResult();
        assertEquals(consent, prompt.intent);
        // Nothing starts before the user has consented.
        assertNull(shadowOf(vpn).getNextStartedService());

        shadowOf(vpn).receiveResult(prompt.intent, Activity.RESULT_OK, null);
        // RESULT_OK starts DNSVpnService with start_vpn set, and the screen finishes.
        assertVpnStarted(vpn);
        assertTrue(vpn.isFinishing());

        // consent given before: the service starts at once, without a dialog
        ShadowVpnService.setPrepareResult(null);
        // The same hook intent is reused; with a null prepare result, the service starts and the
        // screen finishes without showing a dialog.
        BackgroundVpnConfigureActivity again = open(BackgroundVpnConfigureActivity.class, hook);
        assertVpnStarted(again);
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedVpnConsentShowsTheErrorDialog() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        BackgroundVpnConfigureActivity vpn = open(BackgroundVpnConfigureActivity.class, startUpHook());
        click(((AlertDialog) Host.shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult prompt = shadowOf(vpn).getNextStartedActivityForResult();

        // A cancelled consent shows the error dialog and starts no service; its positive button
        // finishes the screen.
        shadowOf(vpn).receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        AlertDialog error = (AlertDialog) Host.shownDialog();
        assertTrue(Host.visibleTexts(error.getWindow().getDecorView())
                .contains(vpn.getString(R.string.background_configure_error)));
        assertNull(shadowOf(vpn).getNextStartedService());
        click(error.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(vpn.isFinishing());
    }
}
