/*
 * Drives MainActivity under Robolectric to check the navigation drawer, the home tab's carousel,
 * updated-today and history strips, and how the carousel loads from cache and then from the
 * network. Every test starts the activity through startMain, which stores a login first. The
 * drawer only changes state after a frame, so pickTab and frame run the Host clock and draw the
 * decor view. Expected titles, ids and counts are read back from BackEnd.data(), so the assertions
 * follow whatever JSON the back end serves. The cache test replaces RxJava's computation scheduler
 * with a TestScheduler, so retry delays pass only when the test advances that clock.
 */
package com.sysazo.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.entity.JsonCache;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.SearchActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.fragment.CommonFragment;
import com.sysazo.tv.ui.fragment.HisFragment;
import com.sysazo.tv.ui.fragment.HomeFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config2.ApiUrls;
import app.state.StateHolder;
import backend.BackEnd;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * The drawer and its tabs, the home tab (banner, updated today, history), and the banner's
 * cache-first rule.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * Runs the full create, start and resume lifecycle with a login already stored, and returns
     * the resumed activity.
     */
    static MainActivity startMain() {
        storeLogin();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The display's part: draws a frame, which moves the drawer's slide along the clock. */
    static void frame(Activity activity) {
        // The clock runs 400 ms before the draw and 20 ms after it, so work posted before the
        // frame and work posted by the frame both get to run.
        Host.run(400);
        View root = activity.getWindow().getDecorView();
        // This needs a laid-out root, because Bitmap.createBitmap throws when the width or height
        // is zero.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        Host.run(20);
    }

    /** Opens the drawer with its button and taps the row of the tab. */
    static void pickTab(MainActivity main, String tag) {
        main.findViewById(R.id.iv_open_drawer).performClick();
        frame(main);
        // Only rows currently attached to the list are searched. A row whose tag is null never
        // matches, and since there is no break, every row with the tag is clicked.
        for (int i = 0; i < main.rvDrawer.getChildCount(); i++) {
            if (tag.equals(main.rvDrawer.getChildAt(i).getTag())) {
                main.rvDrawer.getChildAt(i).performClick();
            }
        }
        // A second frame lets the drawer finish closing after the tap.
        frame(main);
    }

    private static List<String> carousel() {
        // Parses the "assets" array of the first "recommend" entry into ids, keeping their order.
        // This throws if "recommend" is empty.
        return Arrays.asList(new Gson().fromJson(BackEnd.data().getAsJsonArray("recommend").get(0).getAsJsonObject()
                .getAsJsonArray("assets"), String[].class));
    }

    /**
     * Maps each carousel id to the title of every video whose assetid matches. An id with no video
     * adds nothing and a duplicate match adds two titles, so index i lines up with carousel index
     * i only while each id matches exactly one video.
     */
    private static List<String> carouselTitles() {
        List<String> titles = new ArrayList<>();
        for (String id : carousel()) {
            for (JsonElement v : BackEnd.data().getAsJsonArray("videos")) {
                if (v.getAsJsonObject().get("assetid").getAsString().equals(id)) {
                    titles.add(v.getAsJsonObject().get("title").getAsString());
                }
            }
        }
        return titles;
    }

    @Test
    public void drawerSwitchesTabsAndTitles() {
        MainActivity main = startMain();
        main.findViewById(R.id.iv_open_drawer).performClick();
        frame(main);
        assertTrue(main.drawer.isDrawerOpen(Gravity.START));
        // The drawer rows must show the menu_title strings in the same order.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.menu_title)), Host.visibleTexts(main.rvDrawer));
        // At start-up the Home tab is showing and the current-title text is hidden.
        assertEquals(View.GONE, main.tvCurrTitle.getVisibility());

        pickTab(main, "Movie");
        assertFalse(main.drawer.isDrawerOpen(Gravity.START));
        assertEquals("Movie", main.tvCurrTitle.getText().toString());
        // The Movie row is the fourth child, and selecting a tab moves the selected state of
        // tv_title from the first row to that row.
        assertTrue(main.rvDrawer.getChildAt(3).findViewById(R.id.tv_title).isSelected());
        assertFalse(main.rvDrawer.getChildAt(0).findViewById(R.id.tv_title).isSelected());
        // Tabs are fragments found by tag, and switching hides Home instead of removing it.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Movie") instanceof CommonFragment);
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("Movie").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Home").isHidden());
        // The Movie tab shows the search icon and hides edit; the History tab below shows the
        // reverse.
        assertEquals(View.VISIBLE, main.ivSearchIcon.getVisibility());
        assertEquals(View.GONE, main.tvEdit.getVisibility());
        main.ivSearchIcon.performClick();
        assertNotNull(nextStarted(main, SearchActivity.class));

        pickTab(main, "History");
        assertEquals("History", main.tvCurrTitle.getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("History") instanceof HisFragment);
        assertEquals(View.GONE, main.ivSearchIcon.getVisibility());
        assertEquals(View.VISIBLE, main.tvEdit.getVisibility());
        main.tvEdit.performClick();
        // Tapping edit on History turns the button's text into the cancel label.
        assertEquals(main.getString(R.string.vod_to_cancel), main.tvEdit.getText().toString());

        // With the drawer closed, Back finishes the activity even though History is the current
        // tab.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsCarouselUpdatedTodayAndHistory() {
        // The history row is written before start-up so that the home tab's first load includes
        // it.
        DbManager.getInstance().addPlayHis("mv202", 300, 1000, 1, "p1", "", "", "", "Older", 2);
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
        List<String> titles = carouselTitles();
        // Waits up to 10 s for the banner to show the first carousel title and for the
        // updated-today list to lay out a row.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home.banner).contains(titles.get(0))
                && home.rvUpdateToday.getChildCount() > 0, 10000));

        // the history strip: the Room rows, newest first, reloaded when a play is saved
        assertEquals(View.VISIBLE, home.rlPlayHis.getVisibility());
        assertEquals("Older", Host.visibleTexts(home.rvPlayHis).get(0));
        // A second history row is added, and after the reload it must come first.
        DbManager.getInstance().addPlayHis("dr103", 500, 1000, 2, "p1", "", "E2", "", "Newer", 1);
        // Posting 1048593 through StateHolder and then running the clock for 100 ms is what makes
        // the strip reload to two rows.
        StateHolder.getInstance().setData(1048593);
        Host.run(100);
        assertEquals(2, home.rvPlayHis.getAdapter().getItemCount());
        // The first row's text joins the title and the episode with a space.
        assertEquals("Newer E2", Host.visibleTexts(home.rvPlayHis.getChildAt(0)).get(0));
        // the updated-today strip: the videos the back end updated today
        int today = 0;
        // A video counts as updated today only when it has update_days_ago equal to 0; a video
        // without the field is skipped. For example, values 0, 3 and 0 give an expected count of
        // 2.
        for (JsonElement v : BackEnd.data().getAsJsonArray("videos")) {
            today += v.getAsJsonObject().has("update_days_ago") && v.getAsJsonObject().get("update_days_ago").getAsInt() == 0 ? 1 : 0;
        }
        assertEquals(today, home.rvUpdateToday.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.rlUpdateToday.getVisibility());

        // the carousel pages through the back end's titles with their images
        ViewPager pages = (ViewPager) home.banner.getChildAt(0);
        assertEquals(titles.size(), pages.getAdapter().getCount());
        // The test expects one automatic page turn within 3000 ms on the Host clock, followed by a
        // frame to lay out the new page.
        Host.run(3000);
        frame(main);
        assertTrue(Host.visibleTexts(home.banner).contains(titles.get(1)));
        // The image loads asynchronously, so the test waits until the visible page has a drawable.
        assertTrue(Host.waitFor(() -> page(pages).getDrawable() != null, 10000));

        // The page on screen is now the second one, so its click must start playback with the
        // second carousel id.
        page(pages).performClick();
        assertEquals(carousel().get(1), nextStarted(main, VodPlayActivity.class).getStringExtra(VodPlayActivity.KEY_PRODUCT_ID));
        home.rvUpdateToday.getChildAt(1).performClick();
        Intent play = nextStarted(main, VodPlayActivity.class);
        // Child 1 lines up with adapter item 1 only while the list is unscrolled.
        assertEquals(((com.sysazo.tv.ui.adapter.VideoAdapter) home.rvUpdateToday.getAdapter()).getData().get(1).assetid,
                play.getStringExtra(VodPlayActivity.KEY_PRODUCT_ID));
        // The newest history row sits at the top, so tapping it plays dr103.
        home.rvPlayHis.getChildAt(0).performClick();
        assertEquals("dr103", nextStarted(main, VodPlayActivity.class).getStringExtra(VodPlayActivity.KEY_PRODUCT_ID));
    }

    /** The banner page on screen. */
    private static ImageView page(ViewPager pages) {
        // The pager keeps neighbouring pages as children, and only the current page has its left
        // edge equal to the pager's scrollX.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return (ImageView) pages.getChildAt(i);
            }
        }
        // When no child lines up, for example in the middle of a scroll, the test fails here
        // instead of clicking the wrong page.
        throw new AssertionError("no page on screen");
    }

    @Test
    public void bannerShowsTheCacheFirstThenTheNetwork() {
        // Retry delays run on the computation scheduler, and after this swap they fire only when
        // retryClock is advanced.
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        // The cache row is keyed by the request URL, the same key the test reads back at the end.
        String key = ApiUrls.homeRecommendUrl("carousel");
        DbManager.getInstance().insertCache(new JsonCache(key, "{\"status\":200,\"data\":[{\"name\":\"carousel\",\"list\":"
                + "[{\"title\":\"Cached One\",\"recommend_value\":\"c1\",\"background_image\":\"http://img.service.example/banner/dr101.png\"}]}]}"));
        // The back end is stopped before start-up, so the first request fails and only the cache
        // can fill the banner.
        BackEnd.stop();
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("Home");

        // the cache shows while the back end can't be reached; the strips stay hidden
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home.banner).contains("Cached One"), 10000));
        // The lambda always returns false, so this simply lets 1 s of Host time pass before
        // checking that the strips are still hidden.
        Host.waitFor(() -> false, 1000);
        assertEquals(View.GONE, home.rlUpdateToday.getVisibility());
        assertEquals(View.GONE, home.rlPlayHis.getVisibility());

        // the retried request then replaces it and is kept for the next start
        BackEnd.start();
        // The expected title is read only after the back end is running again.
        String first = carouselTitles().get(0);
        // Each poll moves the retry clock 5 s forward, so pending retries fire while the wait
        // lasts, up to 20 s.
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return Host.visibleTexts(home.banner).contains(first) && home.rlUpdateToday.getVisibility() == View.VISIBLE;
        }, 20000));
        // The network response overwrites the cached carousel under the same key.
        assertTrue(DbManager.getInstance().getCache(key).getJson().contains(first));
        // The latest-products response is cached too, and it must contain asset ids.
        assertTrue(DbManager.getInstance().getCache(ApiUrls.latestProductUrl()).getJson().contains("\"assetid\""));
    }
}
