/*
 * Robolectric tests drive MainActivity through its drawer for the history, settings and
 * private-mode screens. Each test stores a login, seeds history rows or preferences, builds the
 * activity, and lets Host.run process the queued work before checking views. openTab finds a
 * drawer row by its view tag, clicks it, and fetches the fragment with the same tag, so the drawer
 * and the fragment manager must use the same tag strings. Several tests also check HomeFragment's
 * history row, which must follow deletes and mode switches made elsewhere. The PIN flow is
 * completed by hand: the PIN activity is built from the intent MainActivity started, and its
 * result is handed back with receiveResult.
 */
package com.sysazo.tv.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.database.database.AppDatabase;
import com.sysazo.tv.database.entity.PlayHisEntity;
import com.sysazo.tv.ui.activity.InputPwdActivity;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.RouteActivity;
import com.sysazo.tv.ui.activity.VodPlayActivity;
import com.sysazo.tv.ui.adapter.DrawerAdapter;
import com.sysazo.tv.ui.adapter.PlayAllHisAdapter;
import com.sysazo.tv.ui.fragment.HisFragment;
import com.sysazo.tv.ui.fragment.HomeFragment;
import com.sysazo.tv.ui.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.state.StateHolder;
import app.util.EncryptedPrefs;
import app.util.SpUtils;
import host.Host;

/**
 * History, settings and private mode, from MainActivity's drawer, behind the licence
 * check.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySettingsTest extends AppTestSupport {

    /**
     * setup() takes the activity through create, start and resume; Host.run(200) then lets the
     * start's queued loads land before any assertion reads the views.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.run(200);
        return main;
    }

    /** Picks the drawer row of the tab, as a tap on it does; gives the tab's fragment. */
    @SuppressWarnings("unchecked")
    private static <F> F openTab(MainActivity main, String tag) {
        // Only attached child views are searched, so the row must be laid out in rvDrawer; an
        // unknown tag ends in the AssertionError below.
        for (int i = 0; i < main.rvDrawer.getChildCount(); i++) {
            View row = main.rvDrawer.getChildAt(i);
            if (tag.equals(row.getTag())) {
                row.performClick();
                Host.run(200);
                // The unchecked cast defers the type check to the caller's assignment, where a
                // wrong fragment type fails with ClassCastException.
                return (F) main.getSupportFragmentManager().findFragmentByTag(tag);
            }
        }
        throw new AssertionError("no drawer row " + tag);
    }

    /**
     * Reads the adapter's items rather than views, so rows scrolled out of sight are listed too,
     * in adapter order.
     */
    private static List<String> drawerTitles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        for (DrawerAdapter.DrawerItem item : ((DrawerAdapter) main.rvDrawer.getAdapter()).getData()) {
            titles.add(item.value);
        }
        return titles;
    }

    private static List<String> shownAssets(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        // Adapter data order is the display order, so tests can compare it directly with an
        // expected newest-first list.
        for (PlayHisEntity his : ((PlayAllHisAdapter) list.getAdapter()).getData()) {
            ids.add(his.getAssetId());
        }
        return ids;
    }

    /** A played title stored minutesAgo ago, under the current mode's history type. */
    private static void played(String assetId, String title, int minutesAgo) {
        // With 300 and 1000 as the first numbers, the history list is expected to show "Watched
        // 30%", and the title is shown with "E01" after it.
        PlayHisEntity his = new PlayHisEntity(assetId, 300, 1000, 1, "p1", "", "E01", "", title, 1);
        // The long literal keeps the product in long arithmetic; 30 minutes gives 1,800,000 ms
        // before now, and the lists order rows by this time.
        his.setAddTime(System.currentTimeMillis() - minutesAgo * 60000L);
        // Rows go in before startMain, so the first load of both history lists already sees them.
        AppDatabase.getDatabase().getPlayHisDao().insert(his);
    }

    /**
     * Host.run(100) after the click lets handlers' posted work, such as list reloads, finish
     * before the next check.
     */
    private static void click(View view) {
        view.performClick();
        Host.run(100);
    }

    @Test
    public void historyListsNewestFirstAndDeletesTheChosen() {
        storeLogin();
        // Times of 30, 10 and 20 minutes ago make the expected newest-first order mv201, an402,
        // dr101.
        played("dr101", "Moonlit Harbor", 30);
        played("mv201", "Steel Horizon", 10);
        played("an402", "Dragon Valley", 20);
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
        // HomeFragment's history row lists all three rows before the History tab is opened.
        assertEquals(3, home.rvPlayHis.getAdapter().getItemCount());
        HisFragment his = openTab(main, "History");

        assertEquals(Arrays.asList("mv201", "an402", "dr101"), shownAssets(his.rvPlayHis));
        assertTrue(Host.visibleTexts(his.rvPlayHis).containsAll(Arrays.asList("Steel Horizon E01", "Watched 30%")));
        // Outside edit mode, a tap plays the title: child 1 is an402 in newest-first order, so its
        // id is the product id passed to VodPlayActivity.
        click(his.rvPlayHis.getChildAt(1));
        assertEquals("an402", nextStarted(main, VodPlayActivity.class).getStringExtra(VodPlayActivity.KEY_PRODUCT_ID));

        // tvEdit belongs to MainActivity but toggles HisFragment's edit mode; its label becomes
        // the cancel string.
        click(main.tvEdit);
        assertEquals(main.getString(R.string.vod_to_cancel), main.tvEdit.getText().toString());
        assertEquals(View.VISIBLE, his.llEditMode.getVisibility());
        // In edit mode, taps select rows instead of playing them: rows 0 and 2 are mv201 and
        // dr101.
        click(his.rvPlayHis.getChildAt(0));
        click(his.rvPlayHis.getChildAt(2));
        click(his.llEditMode.findViewById(R.id.tv_delete));
        // Deleting removes the selected rows from the list and the database, closes the edit bar,
        // and shrinks HomeFragment's list to one.
        assertEquals(Arrays.asList("an402"), shownAssets(his.rvPlayHis));
        assertEquals(1, DbManager.getInstance().getAllHis().size());
        assertEquals(View.GONE, his.llEditMode.getVisibility());
        assertEquals(1, home.rvPlayHis.getAdapter().getItemCount());
        // Null here proves that none of the edit-mode taps started playback.
        assertNull(nextStarted(main, VodPlayActivity.class));

        click(main.tvEdit);
        // Select all followed by delete empties history: the no-data view shows and HomeFragment
        // hides its whole history row.
        click(his.llEditMode.findViewById(R.id.tv_select_all));
        click(his.llEditMode.findViewById(R.id.tv_delete));
        assertEquals(View.VISIBLE, his.rlNoData.getVisibility());
        assertTrue(DbManager.getInstance().getAllHis().isEmpty());
        assertEquals(View.GONE, home.rlPlayHis.getVisibility());
    }

    @Test
    public void settingsShowLoginVersionCacheAndKeepThe4gChoice() throws IOException {
        storeLogin();
        // The switch starts off, so a single tap later must turn it on.
        EncryptedPrefs.getInstance().putBoolean("PLAY_WITH_4G", false);
        // A 4096-byte file under the cache dir makes the reported cache size non-zero until it is
        // cleared.
        File cached = new File(App.getInstance().getCacheDir(), "pages/one.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        MainActivity main = startMain();
        SettingFragment settings = openTab(main, "SETTINGS");

        assertEquals("1.0.5", settings.tvVersion.getText().toString());
        assertEquals("ABCD****WXYZ", settings.tvCode.getText().toString());
        assertEquals("Valid until 2027-12-31", settings.tvExpiryTime.getText().toString());
        assertEquals(View.VISIBLE, settings.rlSwitchSide.getVisibility());
        // Only "not 0B" is checked, because other start-up work also writes into the cache.
        assertFalse("0B".equals(settings.tvCacheSize.getText().toString()));

        // the start's poster loads and route speed test write into the cache too: let them end
        Host.waitFor(() -> false, 1500);
        // Clear cache only asks first; nothing is deleted until the dialog's sure button is
        // clicked.
        click(settings.getView().findViewById(R.id.rl_clear_cache));
        Dialog dialog = Host.shownDialog();
        assertTrue(Host.visibleTexts(dialog.getWindow().getDecorView()).contains("Clear the cache?"));
        click(dialog.findViewById(R.id.tv_dialog_sure));
        // Confirming deletes the seeded file and resets the shown size to "0B".
        assertFalse(cached.exists());
        assertEquals("0B", settings.tvCacheSize.getText().toString());

        click(settings.getView().findViewById(R.id.rl_switch_route));
        assertTrue(nextStarted(main, RouteActivity.class) != null);
        // The tap goes to the row, not the switch; it turns the switch on from the stored false.
        click(settings.getView().findViewById(R.id.rl_4g_play));
        assertTrue(settings.switch4gPlay.isChecked());
        // A fresh MainActivity has to read the choice back from storage, so the switch must still
        // be on.
        main.finish();
        Host.run(100);
        SettingFragment again = openTab(startMain(), "SETTINGS");
        assertTrue(again.switch4gPlay.isChecked());
        // Turning it off again writes false under PLAY_WITH_4G in EncryptedPrefs.
        click(again.getView().findViewById(R.id.rl_4g_play));
        assertFalse(EncryptedPrefs.getInstance().getBoolean("PLAY_WITH_4G"));
    }

    @Test
    public void pinSwitchesToThePrivateMenuAndBackWithout() {
        storeLogin();
        MainActivity main = startMain();
        SettingFragment settings = openTab(main, "SETTINGS");
        // Outside private mode, the switch row asks for a PIN by starting InputPwdActivity instead
        // of switching at once.
        click(settings.rlSwitchSide);
        Intent askPin = nextStarted(main, InputPwdActivity.class);

        // The PIN screen is built from the exact intent MainActivity started, so its result can be
        // matched to that request.
        InputPwdActivity pin = Robolectric.buildActivity(InputPwdActivity.class, askPin).setup().get();
        pin.etPwd1.setText("w");
        pin.etPwd2.setText("x");
        pin.etPwd3.setText("y");
        pin.etPwd4.setText("z");
        // A complete, correct entry finishes the PIN screen with RESULT_OK.
        click(pin.findViewById(R.id.btn_sure));
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // Robolectric does not pass results between activities, so the PIN screen's result is
        // delivered to MainActivity by hand.
        shadowOf(main).receiveResult(askPin, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Host.run(200);

        assertTrue(App.isPrivateMode());
        // Private mode swaps the drawer to the menu_18_title items and shows the LIVE fragment.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.menu_18_title)), drawerTitles(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("LIVE").isVisible());

        settings = openTab(main, "SETTINGS");
        // In private mode the same row reads "Back", and tapping it leaves private mode without
        // asking for a PIN.
        assertEquals("Back", settings.tvSwitch.getText().toString());
        click(settings.rlSwitchSide);
        assertNull(nextStarted(main, InputPwdActivity.class));
        assertFalse(App.isPrivateMode());
        // Leaving restores the menu_title drawer and the Home fragment.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.menu_title)), drawerTitles(main));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("Home").isVisible());
    }

    @Test
    public void pinRefusesAnEmptyCellAndAWrongPin() {
        storeLogin();
        // The PIN screen is built without an intent, since only its own checks are tested here.
        InputPwdActivity pin = Robolectric.buildActivity(InputPwdActivity.class).setup().get();
        pin.etPwd1.setText("W");
        pin.etPwd2.setText("X");
        pin.etPwd3.setText("Y");
        // With one of the four cells empty, confirming only shows the "input 4" toast.
        click(pin.findViewById(R.id.btn_sure));
        assertEquals(pin.getString(R.string.please_input_4_num), ShadowToast.getTextOfLatestToast());

        pin.etPwd4.setText("4");
        // With all four cells filled but a wrong entry, the error toast shows and the screen stays
        // open.
        click(pin.findViewById(R.id.btn_sure));
        assertEquals(pin.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void historyIsKeptApartPerModeAndEditModeEndsWithoutAChoice() {
        storeLogin();
        played("dr101", "Moonlit Harbor", 5);
        MainActivity main = startMain();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("Home");
        HisFragment his = openTab(main, "History");
        click(main.tvEdit);
        // Delete with nothing selected still ends edit mode, and the stored row stays.
        click(his.llEditMode.findViewById(R.id.tv_delete));
        assertEquals(View.GONE, his.llEditMode.getVisibility());
        assertEquals(Arrays.asList("dr101"), shownAssets(his.rvPlayHis));
        // Entering edit mode and then changing tab resets tvEdit's label to the edit string.
        click(main.tvEdit);
        openTab(main, "SETTINGS");
        assertEquals(main.getString(R.string.vod_to_edit), main.tvEdit.getText().toString());

        // what playback stores and announces while in private mode stays in private mode
        main.setPrivateMode(true, false);
        Host.run(200);
        // dr101 was stored outside private mode, so the private history starts empty.
        assertTrue(shownAssets(his.rvPlayHis).isEmpty());
        // Stored while in private mode, this row belongs to the private history only.
        DbManager.getInstance().addPlayHis("mv201", 300, 1000, 1, "p1", "", "Full", "", "Steel Horizon", 2);
        // After StateHolder is given this value, both the History list and HomeFragment show the
        // new row without any tab switch.
        StateHolder.getInstance().setData(1048593);
        assertEquals(Arrays.asList("mv201"), shownAssets(his.rvPlayHis));
        assertEquals(1, home.rvPlayHis.getAdapter().getItemCount());

        main.setPrivateMode(false, false);
        Host.run(200);
        // Returning to normal mode shows only the normal-mode row again; mv201 stays in the
        // private history.
        assertEquals(Arrays.asList("dr101"), shownAssets(his.rvPlayHis));
    }

    @Test
    public void privateRowIsHiddenForUserMode2() {
        storeLogin();
        // The user mode is set before startMain so that the settings screen reads it when its view
        // is created.
        SpUtils.getDefault().putInt("KEY_USER_MODE", 2);
        SettingFragment settings = openTab(startMain(), "SETTINGS");
        assertEquals(View.GONE, settings.rlSwitchSide.getVisibility());
    }
}
