package com.sysazo.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sysazo.tv.app.App;
import com.sysazo.tv.database.database.AppDatabase;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;

import app.state.StateHolder;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import backend.BackEnd;
import butterknife.internal.DebouncingOnClickListener;
import io.reactivex.plugins.RxJavaPlugins;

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
        SpUtils.getDefault().putString2("KEY_EXPIRY_TIME", "2027-12-31");
        SpUtils.getDefault().putInt2("KEY_USER_MODE", 1);
        SpUtils.getDefault().putString2("KEY_SESSION_ID", "session-1");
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
