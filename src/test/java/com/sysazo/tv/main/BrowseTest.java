/*
 * Robolectric tests of a category tab on MainActivity: its sub-category tabs and pager, the paged
 * grid of each sub-category, the filter page, and their failure views with retry. Expected numbers
 * are counted from BackEnd.data() with count(), so the checks follow the back end's video list
 * rather than fixed totals. Child fragments are looked up again by type or argument, and lookups
 * that return null let waitFor poll until a page exists. Failures come from stopping BackEnd or
 * removing a data key. Each failure test first puts a TestScheduler in charge of the computation
 * scheduler and advances it five seconds per poll, so retry waits run out quickly.
 */
package com.sysazo.tv.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.VideoListAdapter;
import com.sysazo.tv.ui.fragment.ClassifyListFragment;
import com.sysazo.tv.ui.fragment.CommonFragment;
import com.sysazo.tv.ui.fragment.FilterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackEnd;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A category tab's sub-category tabs, the paged sub-category grid, the filter page, and
 * their failure views with retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

    /**
     * Picks the category through MainScreenTest, then finds the fragment tagged with the type
     * name.
     */
    private static CommonFragment openCategory(MainActivity main, String type) {
        MainScreenTest.pickTab(main, type);
        return (CommonFragment) main.getSupportFragmentManager().findFragmentByTag(type);
    }

    private static View tab(CommonFragment category, int index) {
        // The tab strip's first child holds the tab views, in the pager's page order.
        return ((ViewGroup) category.pagerSlidingTabStrip.getChildAt(0)).getChildAt(index);
    }

    /**
     * Returns the grid whose KEY_CLASSIFY_DETAIL_ID argument equals id, or null while no such
     * child fragment exists.
     */
    private static ClassifyListFragment grid(CommonFragment category, String id) {
        for (Fragment f : category.getChildFragmentManager().getFragments()) {
            if (f instanceof ClassifyListFragment && id.equals(f.getArguments().getString("KEY_CLASSIFY_DETAIL_ID"))) {
                return (ClassifyListFragment) f;
            }
        }
        return null;
    }

    /**
     * Returns the first FilterFragment among the children, or null when there is none.
     */
    private static FilterFragment filter(CommonFragment category) {
        for (Fragment f : category.getChildFragmentManager().getFragments()) {
            if (f instanceof FilterFragment) {
                return (FilterFragment) f;
            }
        }
        return null;
    }

    private static int items(RecyclerView list) {
        // Counts the adapter's data, not the laid-out rows, so the result includes every loaded
        // page.
        return ((VideoListAdapter) list.getAdapter()).getData().size();
    }

    private static long videoListRequests() {
        // Counts logged requests whose path ends in /video/list, whatever the host.
        return BackEnd.requests().stream().filter(r -> r.endsWith("/video/list")).count();
    }

    /** How many of the type's videos the back end holds with each field of the condition. */
    private static int count(String type, String... condition) {
        int n = 0;
        for (JsonElement e : BackEnd.data().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            boolean match = v.get("category").getAsString().equals(type);
            for (int i = 0; i < condition.length; i += 2) {
                // toString gives the field's JSON text, so the test works the same for a string
                // and for an array of strings.
                match &= v.get(condition[i]).toString().contains("\"" + condition[i + 1] + "\"");
            }
            n += match ? 1 : 0;
        }
        return n;
    }

    private static void clickOption(FilterFragment page, int row, String name) {
        ViewGroup options = page.rvFilterCondition.getChildAt(row).findViewById(R.id.ll_filter_condition_container);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Options are found by their visible text, so the test does not rely on their position
            // in the row.
            if (name.equals(((TextView) options.getChildAt(i)).getText().toString())) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        // An option that cannot be found fails the test with the row and name, rather than being
        // skipped.
        throw new AssertionError("no option " + name + " in row " + row);
    }

    /** A finger drags the list up by dy pixels. */
    private static void dragUp(View view, int dy) {
        // The gesture starts 10 px above the bottom and is given in 20 moves of dy/20 each, 10 ms
        // apart, so 600 px moves in steps of 30 px, and the up event comes at 210 ms.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y - dy, 0));
        // Lets the list and any collapse animation react before the caller checks.
        Host.run(100);
    }

    @Test
    public void categoryTabShowsItsSubCategories() {
        MainActivity main = MainScreenTest.startMain();
        CommonFragment drama = openCategory(main, "Drama");
        // Waits until the strip holds at least one tab view, not just its container.
        assertTrue(Host.waitFor(() -> drama.pagerSlidingTabStrip.getChildCount() > 0
                && ((ViewGroup) drama.pagerSlidingTabStrip.getChildAt(0)).getChildCount() > 0, 10000));

        // The filter page's label comes first, then the titles of the first back-end category's
        // sub-categories, which this test takes to be Drama.
        List<String> expected = new ArrayList<>(Arrays.asList(main.getString(R.string.filter_str)));
        for (JsonElement c : BackEnd.data().getAsJsonArray("categories").get(0).getAsJsonObject().getAsJsonArray("classify")) {
            expected.add(c.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(expected, Host.visibleTexts(drama.pagerSlidingTabStrip));
        assertEquals(View.GONE, drama.commonLoading.getVisibility());
        // The pager has one page per tab, including the filter page.
        assertEquals(expected.size(), drama.classifyViewPager.getAdapter().getCount());
        assertNotNull(filter(drama));

        // Tab 3 is the drama-crime sub-category.
        tab(drama, 3).performClick();
        assertEquals(3, drama.classifyViewPager.getCurrentItem());
        assertEquals(3, drama.pagerSlidingTabStrip.getSelectedPosition());
        assertNotNull(grid(drama, "drama-crime"));
    }

    @Test
    public void gridPagesByEighteenUntilTheEndAndShowsAnEmptyOne() {
        MainActivity main = MainScreenTest.startMain();
        CommonFragment drama = openCategory(main, "Drama");
        // Waits for the hot grid to exist before tapping its tab.
        assertTrue(Host.waitFor(() -> grid(drama, "drama-hot") != null, 10000));
        tab(drama, 1).performClick();
        ClassifyListFragment hot = grid(drama, "drama-hot");
        assertTrue(Host.waitFor(() -> items(hot.rvClassifyList) > 0, 10000));
        // The first page holds 18 videos.
        assertEquals(18, items(hot.rvClassifyList));
        assertEquals(View.GONE, hot.classifyListLoadingView.getVisibility());

        // scrolling to the end asks for the next page, which is the last
        int all = count("Drama", "classify", "drama-hot");
        // Showing position 18, past the first page, asks for the next page.
        hot.rvClassifyList.scrollToPosition(18);
        assertTrue(Host.waitFor(() -> items(hot.rvClassifyList) == all, 10000));
        long sent = videoListRequests();
        hot.rvClassifyList.scrollToPosition(all);
        // The condition is never true, so this only waits a second, giving an extra request time
        // to show up.
        Host.waitFor(() -> false, 1000);
        assertEquals(all, items(hot.rvClassifyList));
        // No request goes out once every video has loaded.
        assertEquals(sent, videoListRequests());

        hot.rvClassifyList.getChildAt(0).performClick();
        // Tapping a video starts VodPlayActivity.
        assertNotNull(nextStarted(main, VodPlayActivity.class));

        // a sub-category with no videos shows the empty view
        tab(drama, 5).performClick();
        assertTrue(Host.waitFor(() -> grid(drama, "drama-classic") != null
                && grid(drama, "drama-classic").rlNoData.getVisibility() == View.VISIBLE, 10000));
        assertEquals(0, items(grid(drama, "drama-classic").rvClassifyList));
    }

    @Test
    public void filterConditionsNarrowTheGrid() {
        MainActivity main = MainScreenTest.startMain();
        CommonFragment drama = openCategory(main, "Drama");
        assertTrue(Host.waitFor(() -> filter(drama) != null && filter(drama).tvSelectCount.length() > 0, 10000));
        FilterFragment page = filter(drama);

        // the rows: sub-categories, then area, genre and year, each starting with All
        assertEquals(4, page.rvFilterCondition.getChildCount());
        List<String> firstRow = Host.visibleTexts(page.rvFilterCondition.getChildAt(0));
        assertEquals("All", firstRow.get(0));
        assertTrue(firstRow.contains("Romance"));
        int all = count("Drama");
        // With no condition chosen, the count in brackets is every Drama video.
        assertEquals("(" + all + ")", page.tvSelectCount.getText().toString());
        assertEquals(18, items(page.rvClassifyList));
        // Loads past the first page so that the whole list is there before narrowing.
        page.rvClassifyList.scrollToPosition(18);
        assertTrue(Host.waitFor(() -> items(page.rvClassifyList) == all, 10000));

        clickOption(page, 1, "Korea");
        int korea = count("Drama", "area", "Korea");
        assertTrue(Host.waitFor(() -> page.tvSelectCount.getText().toString().equals("(" + korea + ")"), 10000));
        // A new condition loads from the start again, so only a first page of at most 18 shows.
        assertEquals(Math.min(korea, 18), items(page.rvClassifyList));
        assertTrue(korea < all);
        clickOption(page, 2, "Crime");
        int both = count("Drama", "area", "Korea", "genre", "Crime");
        assertTrue(Host.waitFor(() -> page.tvSelectCount.getText().toString().equals("(" + both + ")"), 10000));
        // Both conditions together fit on one page, so every match is already loaded.
        assertEquals(both, items(page.rvClassifyList));
        // The empty view shows only when no video matches.
        assertEquals(both == 0 ? View.VISIBLE : View.GONE, page.rlNoData.getVisibility());
        // The hint joins each row's choice with " · ", and the untouched sub-category row shows
        // All.
        assertEquals("All · Korea · Crime", page.tvSelectHint.getText().toString());
        // back to All in the area row drops that condition
        clickOption(page, 1, "All");
        int crime = count("Drama", "genre", "Crime");
        assertTrue(Host.waitFor(() -> page.tvSelectCount.getText().toString().equals("(" + crime + ")"), 10000));
        assertEquals(crime, items(page.rvClassifyList));
        assertEquals("All · Crime", page.tvSelectHint.getText().toString());

        // dragging the grid up collapses the conditions and shows the hint row, which expands them
        assertEquals(View.INVISIBLE, page.rlSelectHint.getVisibility());
        dragUp(page.rvClassifyList, 600);
        assertEquals(View.VISIBLE, page.rlSelectHint.getVisibility());
        page.rlSelectHint.performClick();
        Host.run(1000);
        assertEquals(View.INVISIBLE, page.rlSelectHint.getVisibility());
    }

    @Test
    public void failureViewsRetryOnceTheBackEndRuns() {
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        // Stopped before startMain, so the first category load fails.
        BackEnd.stop();
        MainActivity main = MainScreenTest.startMain();
        CommonFragment drama = openCategory(main, "Drama");
        // Each poll moves the retry clock on five seconds, so retries run out while the test
        // waits.
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return drama.llGetInfoFailed.getVisibility() == View.VISIBLE;
        }, 20000));
        assertEquals(View.GONE, drama.commonLoading.getVisibility());

        // Started before retry, so the retry tap reloads the tabs and the filter page.
        BackEnd.start();
        drama.llGetInfoFailed.findViewById(R.id.tv_retry).performClick();
        assertTrue(Host.waitFor(() -> filter(drama) != null && filter(drama).tvSelectCount.length() > 0, 10000));
        assertEquals(View.GONE, drama.llGetInfoFailed.getVisibility());

        // a grid opened while the back end is down
        BackEnd.stop();
        // The crime grid is first opened while the back end is stopped, so its own load fails.
        tab(drama, 3).performClick();
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return grid(drama, "drama-crime") != null && grid(drama, "drama-crime").llGetInfoFailed.getVisibility() == View.VISIBLE;
        }, 20000));
        ClassifyListFragment crime = grid(drama, "drama-crime");
        BackEnd.start();
        crime.llGetInfoFailed.findViewById(R.id.tv_retry).performClick();
        // After retry the grid holds every drama-crime video.
        assertTrue(Host.waitFor(() -> items(crime.rvClassifyList) == count("Drama", "classify", "drama-crime"), 10000));
        assertEquals(View.GONE, crime.llGetInfoFailed.getVisibility());

        // a filter condition chosen while the back end is down
        FilterFragment page = filter(drama);
        // Goes back to the filter page before stopping the back end, so that only the new
        // condition's load fails.
        tab(drama, 0).performClick();
        BackEnd.stop();
        clickOption(page, 1, "Korea");
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return page.llGetInfoFailed.getVisibility() == View.VISIBLE;
        }, 20000));
        BackEnd.start();
        page.llGetInfoFailed.findViewById(R.id.tv_retry).performClick();
        int korea = count("Drama", "area", "Korea");
        assertTrue(Host.waitFor(() -> page.tvSelectCount.getText().toString().equals("(" + korea + ")"), 10000));
        assertEquals(View.GONE, page.llGetInfoFailed.getVisibility());
    }

    @Test
    public void failedNextPageOfGridAndFilterComesFromTheFooter() {
        MainActivity main = MainScreenTest.startMain();
        CommonFragment drama = openCategory(main, "Drama");
        // Waits until the filter page shows its first page of 18.
        assertTrue(Host.waitFor(() -> filter(drama) != null && items(filter(drama).rvClassifyList) == 18, 10000));
        FilterFragment page = filter(drama);
        // Once this returns, every Drama video has loaded into the filter grid.
        nextPageFailsThenComesFromTheFooter(page.rvClassifyList);
        assertEquals(count("Drama"), items(page.rvClassifyList));

        tab(drama, 1).performClick();
        ClassifyListFragment hot = grid(drama, "drama-hot");
        assertTrue(Host.waitFor(() -> items(hot.rvClassifyList) == 18, 10000));
        // The same check runs on the hot grid, which then holds all of its videos.
        nextPageFailsThenComesFromTheFooter(hot.rvClassifyList);
        assertEquals(count("Drama", "classify", "drama-hot"), items(hot.rvClassifyList));
    }

    @Test
    public void failedFilterRowsAndCategoryLoadAgain() {
        TestScheduler retryClock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        MainActivity main = MainScreenTest.startMain();
        // the back end fails the filter rows; the filter page's retry asks for them again
        JsonElement keys = BackEnd.data().remove("filter_keys");
        // Declared outside the try so the retry below can use it after the data is restored.
        CommonFragment drama;
        try {
            drama = openCategory(main, "Drama");
            assertTrue(Host.waitFor(() -> {
                retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
                return filter(drama) != null && filter(drama).llGetInfoFailed.getVisibility() == View.VISIBLE;
            }, 20000));
            // The filter page's loading view is gone once its failure view shows.
            assertEquals(View.GONE, filter(drama).filterLoadingView.getVisibility());
        } finally {
            // Restored even if the wait fails, so later tests find the filter rows.
            BackEnd.data().add("filter_keys", keys);
        }
        filter(drama).llGetInfoFailed.findViewById(R.id.tv_retry).performClick();
        assertTrue(Host.waitFor(() -> filter(drama).tvSelectCount.length() > 0, 10000));
        // After the retry, all four rows are there.
        assertEquals(4, filter(drama).rvFilterCondition.getChildCount());

        // a category that failed shows its tabs alone once the private-mode switch reloads it
        BackEnd.stop();
        // The Movie tab is opened while the back end is stopped, so its load fails.
        CommonFragment movie = openCategory(main, "Movie");
        assertTrue(Host.waitFor(() -> {
            retryClock.advanceTimeBy(5, TimeUnit.SECONDS);
            return movie.llGetInfoFailed.getVisibility() == View.VISIBLE;
        }, 20000));
        BackEnd.start();
        // Switching private mode reloads the category, which now gets its tabs and hides the
        // failure view.
        main.setPrivateMode(true, false);
        assertTrue(Host.waitFor(() -> movie.classifyViewPager.getAdapter() != null, 10000));
        assertEquals(View.GONE, movie.llGetInfoFailed.getVisibility());
    }
}
