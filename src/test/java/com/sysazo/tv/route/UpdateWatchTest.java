/*
 * Covers the app-update offer that appears at login, the APK download with its checksum and
 * install, Downloader's per-listener reporting, the path taken when storage permission is refused,
 * the timed heartbeat whose refusal ends the app, and the network-type broadcast. Dialogs are
 * found through Host.shownDialog, and requests are counted in BackEnd's log. @Before and @After
 * release the Downloader and RouteManager singletons so that downloads or a speed test cannot
 * carry into the next test. When the app ends, expectExit catches it by installing a
 * SecurityManager that turns System.exit into an exception.
 */
package com.sysazo.tv.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.ui.activity.LoginActivity;
import com.sysazo.tv.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import app.download.DownloadListener;
import app.download.Downloader;
import app.route.RouteManager;
import app.state.StateHolder;
import app.ui.dialog.CommonDialog;
import app.ui.dialog.UpdateDialog;
import backend.BackEnd;
import host.Host;

/**
 * App update and licence watch, against the stand-in back end, which offers version 1.0.6
 * and refuses every heartbeat.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateWatchTest extends AppTestSupport {

    /**
     * requests(APK) counts exact matches of this string, so every retry of the download adds one.
     */
    private static final String APK = "GET update.backend-two.example /files/sysazo-tv-1.0.6.apk";

    @Before
    public void resetDownloads() {
        // Pending downloads are dropped and the log cleared, so request counts start at zero.
        Downloader.getInstance().releaseAll(true);
        BackEnd.clearRequests();
    }

    @After
    public void stopRouteTests() {
        // MainActivity's speed test would run on into the next test
        RouteManager.getInstance().release();
        Downloader.getInstance().releaseAll(true);
    }

    private static long requests(String request) {
        return BackEnd.requests().stream().filter(request::equals).count();
    }

    /** Runs the action, which must end the app; the JVM's exit is turned into an exception. */
    private static void expectExit(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // The empty checkPermission allows every other permission check, so only exiting is
        // blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exit status goes into the message, which lets the catch confirm the code was
                // 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which is not a SecurityException, so it passes
            // through the catch and fails the test.
            fail("the app did not end");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
            // The app must also kill its own process, which ShadowProcess records.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // The previous manager is restored in finally, so a failed assertion cannot leave
            // exits blocked for later tests.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void acceptedUpdateDownloadsChecksAndInstalls() {
        // Both storage permissions are granted, so accepting the offer starts the download and
        // does not show the refusal tip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(Host.waitFor(() -> Host.shownDialog() instanceof UpdateDialog, 10000));
        Dialog dialog = Host.shownDialog();
        assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView()).contains("1. Faster start\n2. Fixes for live channels"));
        dialog.findViewById(R.id.tv_dialog_sure).performClick();

        // A one-slot array lets the lambda keep the intent it matched.
        Intent[] install = new Intent[1];
        // getNextStartedActivity consumes each start it returns, so any earlier non-VIEW starts
        // are skipped until the installer intent appears.
        assertTrue(Host.waitFor(() -> (install[0] = shadowOf(login).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()), 10000));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at the file through the app's FileProvider, not at a file
        // path.
        assertEquals("content://com.sysazo.tv.fileprovider/download/hot.apk", install[0].getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "HotTV/hot.apk");
        // The file must be exactly size_kb times 1024 bytes; for example, a size_kb of 2048 means
        // 2,097,152 bytes.
        assertEquals(BackEnd.data().getAsJsonObject("apps").getAsJsonObject("com.sysazo.tv").get("size_kb").getAsInt() * 1024, apk.length());
        // A single request shows that the file passed its check on the first try.
        assertEquals(1, requests(APK));
        assertFalse(dialog.isShowing());
    }

    /** Opens the login screen while the back end's offer has one field changed; gives the update dialog. */
    private Dialog offer(String field, String value) {
        // This changes the shared back-end data, which later tests read as well.
        JsonObject app = BackEnd.data().getAsJsonObject("apps").getAsJsonObject("com.sysazo.tv");
        JsonElement was = app.get(field);
        app.addProperty(field, value);
        try {
            Robolectric.buildActivity(LoginActivity.class).setup();
            assertTrue(Host.waitFor(() -> Host.shownDialog() instanceof UpdateDialog, 10000));
            return Host.shownDialog();
        } finally {
            // The field is restored in finally, and removed if it had not existed, so the offer
            // returns to its original form even when the wait fails.
            if (was == null) {
                app.remove(field);
            } else {
                app.add(field, was);
            }
        }
    }

    @Test
    public void forcedUpdateIsLeftOnlyByEndingTheApp() {
        // When update is "2", the offer has no cancel button and the dialog cannot be cancelled.
        Dialog dialog = offer("update", "2");

        assertEquals(View.GONE, dialog.findViewById(R.id.tv_dialog_cancel).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        // Back ends the whole process with exit code 0.
        expectExit(() -> dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void damagedFileIsRetriedFiveTimesThenReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The offer carries a different md5, so every downloaded file fails its check.
        Dialog dialog = offer("md5", "00000000000000000000000000000000");
        dialog.findViewById(R.id.tv_dialog_sure).performClick();

        String failed = dialog.getContext().getString(R.string.download_failed);
        assertTrue(Host.waitFor(() -> ShadowToast.showedToast(failed), 10000));
        // Six requests are expected: the first try plus five retries.
        assertEquals(6, requests(APK));
        assertFalse(dialog.isShowing());
    }

    /** A listener that notes each outcome under the download's name. */
    private static DownloadListener noting(String name, List<String> calls) {
        // Only failure and success are recorded, one entry per call.
        return new DownloadListener() {
            @Override
            public void onFail(String errorInfo) {
                calls.add(name + " failed");
            }

            @Override
            public void onSuccess(String url, File file) {
                calls.add(name + " done");
            }
        };
    }

    @Test
    public void eachDownloadReportsToItsOwnListenerAndAnUnwritableFileFails() {
        // The target path is a directory that has a child, so the APK cannot be written there.
        File taken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "taken");
        assertTrue(new File(taken, "inside").mkdirs());
        // Downloads report from other threads, so the list is synchronized.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        Downloader.getInstance().download("http://update.backend-two.example/files/sysazo-tv-1.0.6.apk", taken, noting("first", calls));
        File speed = new File(taken.getParentFile(), "8k.bin");
        Downloader.getInstance().download("http://update.backend-two.example/speed/8k.bin", speed, noting("second", calls));
        assertTrue(Host.waitFor(() -> calls.size() >= 2, 10000));
        // The extra 500 ms would let any second report from either listener arrive before the
        // check.
        Host.run(500);
        // Sorting removes the dependence on finishing order, and the exact list shows each
        // listener got one outcome.
        assertEquals(Arrays.asList("first failed", "second done"), calls.stream().sorted().collect(Collectors.toList()));
        assertEquals(8 * 1024, speed.length());
    }

    @Test
    public void storageRefusedForGoodLeadsToTheAppSettings() {
        // No permission is granted here, so tapping the update button leads to the refusal tip
        // instead of a download.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> Host.shownDialog() instanceof UpdateDialog, 10000));
        Host.shownDialog().findViewById(R.id.tv_dialog_sure).performClick();
        Host.run(100);

        DialogFragment tip = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("dialog_update_tip");
        assertEquals(login.getString(R.string.permission_refuse_tip_title), ((TextView) tip.getDialog().findViewById(R.id.tv_tip)).getText().toString());
        // The tip's button opens this app's details page in the system settings.
        tip.getDialog().findViewById(R.id.btn_to_setting).performClick();
        Intent settings = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.sysazo.tv", settings.getDataString());
        // No APK request is made when storage is refused.
        assertEquals(0, requests(APK));
    }

    @Test
    public void refusedHeartbeatAfterThreeMinutesEndsTheApp() {
        storeLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the update offer, and the ip the heartbeat carries (the route list is asked for after it)
        assertTrue(Host.waitFor(() -> Host.shownDialog() instanceof UpdateDialog
                && BackEnd.requests().contains("POST gateway.backend-one.example /v1/2/route/list"), 10000));

        // After 179 s of main-looper time no heartbeat has been sent yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179));
        assertFalse(BackEnd.requests().stream().anyMatch(r -> r.endsWith("/heartbeat")));
        // One more second reaches three minutes, which is when the heartbeat is sent and, once
        // refused, shows the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.waitFor(() -> Host.shownDialog() instanceof CommonDialog, 10000));
        assertTrue(BackEnd.requests().contains("POST stats.backend-two.example:39088 /heartbeat"));

        Dialog dialog = Host.shownDialog();
        // The dialog's first two texts are its title and its message, in that order.
        assertEquals(Arrays.asList(main.getString(R.string.login_abnormal), main.getString(R.string.error_session_invalid)),
                Host.visibleTexts(dialog.getWindow().getDecorView()).subList(0, 2));
        assertFalse(shadowOf(dialog).isCancelable());
        // Confirming ends the process with code 0 and finishes the main screen.
        expectExit(() -> dialog.findViewById(R.id.tv_dialog_sure).performClick());
        assertTrue(main.isFinishing());
    }

    @Test
    public void networkWatcherPostsMovesIntoAndOutOf4g() {
        storeLogin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Object> posted = new ArrayList<>();
        // Records every value posted through StateHolder while the network changes.
        StateHolder.getInstance().addObserver((o, data) -> posted.add(data));
        ConnectivityManager connectivity = main.getApplication().getSystemService(ConnectivityManager.class);

        // The network moves from mobile LTE to mobile UMTS and then to Wi-Fi.
        int[][] networks = {{ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS}, {ConnectivityManager.TYPE_WIFI, 0}};
        for (int[] network : networks) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    network[0], network[1], true, NetworkInfo.State.CONNECTED));
            // The broadcast is delivered and the looper drained before the next network is set.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the two codes are kept, including any duplicates, so the three switches must post
        // exactly one 262145 and then one 262146.
        posted.retainAll(Arrays.asList(262145, 262146));
        assertEquals(Arrays.asList(262145, 262146), posted);
    }
}
