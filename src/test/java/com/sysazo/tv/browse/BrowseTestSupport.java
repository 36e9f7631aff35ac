package com.sysazo.tv.browse;

import com.sysazo.tv.AppTestSupport;

import org.junit.Before;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/**
 * AppTestSupport, plus one more piece of process-wide state reset: ButterKnife's click debounce
 * flag, which stays off for good when a test ends before the main looper re-enables it (the
 * looper's queue is dropped between tests), and then swallows every bound click of later tests.
 */
public abstract class BrowseTestSupport extends AppTestSupport {

    @Before
    public void enableBoundClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }
}
