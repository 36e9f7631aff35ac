/*
 * Tests SearchActivity and UpdateTodayActivity against the BackEnd test server. Each expected list
 * is built from the "videos" array in BackEnd.data(), using the same filter the screen is expected
 * to apply, and is then compared with the adapter's data as pages of 18 arrive while scrolling.
 * BackEnd.requests() records each request as a method, host and path string, so tests can count
 * searches or check which hosts were called. The last test stops the back end so that a next page
 * fails. It also swaps RxJava's computation scheduler for a TestScheduler, so delayed work on it
 * runs only when the test advances that clock.
 */
package com.sysazo.tv.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.VideoInfo;
import com.sysazo.tv.ui.activity.SearchActivity;
import com.sysazo.tv.ui.activity.UpdateTodayActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.VideoListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import backend.BackEnd;
import host.Host;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * Search and updated today, against the stand-in back end, behind the licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUpdateTest extends AppTestSupport {

    /** The back end's titles that pass the test, in its order. */
    private static List<String> backEndTitles(Predicate<JsonObject> test) {
        // Titles keep the back end's array order, which the screens are expected to keep across
        // pages.
        List<String> titles = new ArrayList<>();
        for (JsonElement e : BackEnd.data().getAsJsonArray("videos")) {
            if (test.test(e.getAsJsonObject())) {
                titles.add(e.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }

    private static List<String> shownTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Reads adapter data rather than child views, so items scrolled out of sight count too.
        for (VideoInfo info : ((VideoListAdapter) list.getAdapter()).getData()) {
            titles.add(info.title);
        }
        return titles;
    }

    /** Scrolls to the end of the list and waits until it holds the given number of items. */
    private static boolean scrollForMore(RecyclerView list, int size) {
        // Scrolling to the last item triggers loading the next page; waitFor polls for up to 10000
        // and returns false on timeout, so callers wrap it in assertTrue.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return Host.waitFor(() -> shownTitles(list).size() == size, 10000);
    }

    private static long searches() {
        // Recorded requests end in their path, as in "POST backup.service.example
        // /s/v4/timestamp", so the suffix matches search calls whatever their host.
        return BackEnd.requests().stream().filter(r -> r.endsWith("/s/v4/search")).count();
    }

    private static SearchActivity searchFor(String word) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.etInputSearch.setText(word);
        // Fires the keyboard's search action, the same path as pressing search on the IME.
        search.etInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchShowsMatchesPageByPageAndOpensOne() {
        storeLogin();
        // The expected filter lowercases titles, so the search for "E" is expected to match
        // regardless of case.
        List<String> expected = backEndTitles(v -> v.get("title").getAsString().toLowerCase().contains("e"));
        // More than 36 matches guarantees at least three pages of 18, so both scroll steps below
        // fetch something.
        assertTrue(expected.size() > 36);
        SearchActivity search = searchFor("E");

        assertTrue(Host.waitFor(() -> shownTitles(search.rvResult).size() == 18, 10000));
        assertEquals(expected.subList(0, 18), shownTitles(search.rvResult));
        // The count text shows the full total, not the size of the loaded page.
        assertEquals(expected.size() + " results", search.tvSearchResultCount.getText().toString());
        assertEquals(View.VISIBLE, search.tvSearchResultCount.getVisibility());
        assertTrue(scrollForMore(search.rvResult, 36));
        // The last page may hold fewer than 18 items, so the wait is for the exact total.
        assertTrue(scrollForMore(search.rvResult, expected.size()));
        assertEquals(expected, shownTitles(search.rvResult));

        // After scrolling back to the top, child 1 is adapter item 1, whose assetid the play
        // intent must carry.
        search.rvResult.scrollToPosition(0);
        Host.run(100);
        search.rvResult.getChildAt(1).performClick();
        Intent play = nextStarted(search, VodPlayActivity.class);
        assertEquals(((VideoListAdapter) search.rvResult.getAdapter()).getData().get(1).assetid,
                play.getStringExtra(VodPlayActivity.KEY_PRODUCT_ID));
    }

    @Test
    public void emptyFieldSendsNothingAndNoMatchShowsEmptyView() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Requests are cleared after setup, so only the actions below are counted.
        BackEnd.clearRequests();
        // An empty field sends no search and leaves the loading view hidden.
        search.findViewById(R.id.tv_search).performClick();
        Host.run(500);
        assertEquals(0, searches());
        assertEquals(View.GONE, search.searchLoading.getVisibility());

        // a word after a word: the new results replace the old ones, from page 1
        search.etInputSearch.setText("moon");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(Host.waitFor(() -> !shownTitles(search.rvResult).isEmpty(), 10000));
        // The results for "moon" alone are shown, in back-end order, with nothing left from any
        // earlier list.
        assertEquals(backEndTitles(v -> v.get("title").getAsString().toLowerCase().contains("moon")), shownTitles(search.rvResult));

        search.etInputSearch.setText("zebra");
        search.etInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match, the no-data view shows, the list is empty and the count text is hidden.
        assertTrue(Host.waitFor(() -> search.rlNoData.getVisibility() == View.VISIBLE, 10000));
        assertTrue(shownTitles(search.rvResult).isEmpty());
        assertEquals(View.GONE, search.tvSearchResultCount.getVisibility());
        // Two searches in all, "moon" and "zebra"; the empty-field click sent none.
        assertEquals(2, searches());
    }

    @Test
    public void updatedTodayListsTheDaysItemsPageByPage() {
        storeLogin();
        BackEnd.clearRequests();
        // "Updated today" is expected to list exactly the items with update_days_ago of 0.
        List<String> expected = backEndTitles(v -> v.get("update_days_ago").getAsInt() == 0);
        // More than 18 items means a second page exists for the scroll below.
        assertTrue(expected.size() > 18);
        UpdateTodayActivity today = Robolectric.buildActivity(UpdateTodayActivity.class).setup().get();

        assertTrue(Host.waitFor(() -> shownTitles(today.rvUpdateToday).size() == 18, 10000));
        // The list is fetched with a POST to the timestamp path on the backup host.
        assertTrue(BackEnd.requests().contains("POST backup.service.example /s/v4/timestamp"));
        assertEquals(expected.subList(0, 18), shownTitles(today.rvUpdateToday));
        assertTrue(scrollForMore(today.rvUpdateToday, expected.size()));
        assertEquals(expected, shownTitles(today.rvUpdateToday));
        assertEquals(View.GONE, today.rlNoData.getVisibility());
        // Apart from image fetches, every request went to the backup host as a POST.
        assertTrue(BackEnd.requests().stream().allMatch(r -> r.contains("img.service.example") || r.startsWith("POST backup.service.example")));

        // The search icon opens SearchActivity, and the back icon finishes the screen.
        today.findViewById(R.id.iv_search_icon).performClick();
        assertTrue(nextStarted(today, SearchActivity.class) != null);
        Host.run(100);
        today.findViewById(R.id.iv_back).performClick();
        assertTrue(today.isFinishing());
    }

    @Test
    public void failedNextPageOfSearchAndUpdatedTodayComesFromTheFooter() {
        storeLogin();
        List<String> found = backEndTitles(v -> v.get("title").getAsString().toLowerCase().contains("e"));
        SearchActivity search = searchFor("E");
        assertTrue(Host.waitFor(() -> shownTitles(search.rvResult).size() == 18, 10000));
        // the field's text changed since the search: later pages still come for the searched word
        search.etInputSearch.setText("moon");
        // After this call the second page must still be for "E": 36 of its matches, not results
        // for "moon".
        nextPageFailsThenComesFromTheFooter(search.rvResult);
        assertEquals(found.subList(0, 36), shownTitles(search.rvResult));
        // a new search while a next page is on its way shows the new word's results alone
        TestScheduler retryClock = new TestScheduler();
        // From here, delayed work on the computation scheduler waits until retryClock is advanced.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> retryClock);
        // While the back end is stopped, scrolling to item 36 asks for page three, and that
        // request fails; the 300 of waiting never ends early.
        BackEnd.stop();
        search.rvResult.scrollToPosition(36);
        Host.waitFor(() -> false, 300);
        BackEnd.start();
        // The new search uses the field's current text, "moon".
        search.etInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list dropping below 36 items shows the new results have replaced the old ones.
        assertTrue(Host.waitFor(() -> shownTitles(search.rvResult).size() < 36, 10000));
        // Advancing 30 seconds releases any delayed work for the old page; the list must still
        // hold only the "moon" matches.
        retryClock.advanceTimeBy(30, TimeUnit.SECONDS);
        Host.waitFor(() -> false, 500);
        assertEquals(backEndTitles(v -> v.get("title").getAsString().toLowerCase().contains("moon")), shownTitles(search.rvResult));

        List<String> today = backEndTitles(v -> v.get("update_days_ago").getAsInt() == 0);
        UpdateTodayActivity update = Robolectric.buildActivity(UpdateTodayActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> shownTitles(update.rvUpdateToday).size() == 18, 10000));
        // After the failed page and its reload, the full list for today is shown in order.
        nextPageFailsThenComesFromTheFooter(update.rvUpdateToday);
        assertEquals(today, shownTitles(update.rvUpdateToday));
    }
}
