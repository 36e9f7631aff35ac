package com.sysazo.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysazo.tv.app.App;
import com.sysazo.tv.database.database.AppDatabase;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.state.StateHolder;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import backend.BackEnd;
import butterknife.internal.DebouncingOnClickListener;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * What the app tests share: the stand-in back end running, and the process-wide state that
 * outlives one test's application (StateHolder observers, the database, private mode) reset.
 */
public abstract class AppTestSupport {

    public static final String CODE = "ABCD1234WXYZ";

    @Before
    public void resetAppState() {
        BackEnd.start();
        StateHolder.getInstance().deleteObservers();
        AppDatabase.getDatabase().clearAllTables();
        App.setPrivateMode(false);
    }

    /**
     * ButterKnife's click debounce flag stays off for good when a test ends before the main
     * looper turns it back on (the looper's queue is dropped between tests), and would then swallow
     * every bound click of later tests.
     */
    @Before
    public void enableBoundClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    /**
     * Stores what an accepted login stores. The stand-in back end refuses every code, so the
     * screens behind the licence check are tested from here.
     */
    public static void storeLogin() {
        EncryptedPrefs.getInstance().putString("KEY_CODE", CODE);
        SpUtils.getDefault().putString("KEY_EXPIRY_TIME", "2027-12-31");
        SpUtils.getDefault().putInt("KEY_USER_MODE", 1);
        SpUtils.getDefault().putString("KEY_SESSION_ID", "session-1");
    }

    /**
     * Scrolls to the end of the list while the back end is down: the next page fails into the
     * footer's retry text; a tap on it once the back end runs asks for that page again. Waits
     * until the list has grown.
     */
    public static void nextPageFailsThenComesFromTheFooter(RecyclerView list) {
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        int shown = data.size();
        BackEnd.stop();
        list.scrollToPosition(shown);
        View[] retry = new View[1];
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            retry[0] = list.findViewById(R.id.load_more_load_fail_view);
            return retry[0] != null && retry[0].isShown();
        }, 20000));
        assertEquals(shown, data.size());
        BackEnd.start();
        ((View) retry[0].getParent()).performClick();
        assertTrue(Host.waitFor(() -> data.size() > shown, 10000));
    }

    /**
     * The next activity started for the given class, skipping the others started before it;
     * null when there is none.
     */
    public static Intent nextStarted(Activity activity, Class<? extends Activity> type) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }
}
