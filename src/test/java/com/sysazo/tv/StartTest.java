/*
 * Drives SplashActivity and LoginActivity against BackEnd, which refuses every code, and checks
 * where each start ends. With the back end up, the splash asks for the timestamp and login and
 * then opens LoginActivity. With it down, a retry clock is stepped until an error dialog offers a
 * route line or another try. The login tests check the refusal text and how a clipboard code fills
 * the three cells.
 */
package com.sysazo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sysazo.tv.ui.activity.LoginActivity;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.RouteActivity;
import com.sysazo.tv.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.util.UrlUtils;
import backend.BackEnd;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Start and sign-in, against the stand-in back end, which refuses every code.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void startWithRefusedCodeOpensLogin() {
        // Cleared first so the request log holds only this start's calls.
        BackEnd.clearRequests();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The splash finishes itself once it has forwarded, so waiting for isFinishing waits for
        // the whole start chain.
        assertTrue(Host.waitFor(splash::isFinishing, 10000));
        assertTrue(nextStarted(splash, LoginActivity.class) != null);
        assertTrue(BackEnd.requests().stream().anyMatch(r -> r.endsWith("/timestamp")));
        assertTrue(BackEnd.requests().stream().anyMatch(r -> r.endsWith("/login")));
    }

    @Test
    public void unreachableBackEndOffersRetryAndRouteLine() {
        TestScheduler retryClock = new TestScheduler();
        // Every computation-scheduler delay runs on retryClock, so the test steps the retry waits
        // by hand instead of sleeping.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        BackEnd.stop();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // five retries five seconds apart, then the error dialog
        assertTrue(Host.waitFor(() -> {
            // Each step is 5 s, one retry gap; the loop stops as soon as a dialog is shown.
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return Host.shownDialog() != null;
        }, 20000));
        Dialog dialog = Host.shownDialog();
        // The sure button leads to RouteActivity, where another route line can be picked.
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(nextStarted(splash, RouteActivity.class) != null);

        BackEnd.start();
        // With the back end up again, cancel leads to a new try, which now reaches login, is
        // refused, and opens LoginActivity.
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        assertTrue(Host.waitFor(splash::isFinishing, 10000));
        assertTrue(nextStarted(splash, LoginActivity.class) != null);
    }

    @Test
    public void refusedCodeShowsTheReason() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three four-character cells make the twelve-character code, which BackEnd refuses with
        // 10001.
        login.etCode1.setText("ABCD");
        login.etCode2.setText("EFGH");
        login.etCode3.setText("IJKL");
        login.findViewById(R.id.btn_open).performClick();

        TextView tip = login.tvErrorTip;
        assertTrue(Host.waitFor(() -> tip.getVisibility() == View.VISIBLE, 10000));
        assertEquals(UrlUtils.getErrorMessage(10001), tip.getText().toString());
        // A refused code must not open the main screen.
        assertTrue(nextStarted(login, MainActivity.class) == null);
    }

    @Test
    public void codeOnClipboardFillsTheCells() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Mixed-case input: the cells must show it upper-cased and split into groups of four.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "abcdEFGHijkl"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Gives the screen time to read the clipboard before the cells are checked.
        Host.run(1000);

        assertEquals("ABCD", login.etCode1.getText().toString());
        assertEquals("EFGH", login.etCode2.getText().toString());
        assertEquals("IJKL", login.etCode3.getText().toString());
    }
}
