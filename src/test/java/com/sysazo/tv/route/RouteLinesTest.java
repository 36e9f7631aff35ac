/*
 * Tests RouteManager and RouteActivity as they fetch the route list, time each line's speed file,
 * store the winning line's host map as JSON under KEY_ROUTE, and let UrlConverter rewrite stream
 * URLs through that map. Each test treats a non-empty KEY_ROUTE as the sign that a speed test or a
 * manual pick has finished. Requests are checked against BackEnd's log, which records each one as
 * a "METHOD host path" string. Because the singletons and preferences carry over between tests,
 * @Before resets them.
 */
package com.sysazo.tv.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.tv.AppTestSupport;
import com.sysazo.tv.R;
import com.sysazo.tv.net.response.RouteBean;
import com.sysazo.tv.net.response.RouteInfo;
import com.sysazo.tv.net.response.RouteItem;
import com.sysazo.tv.ui.activity.MainActivity;
import com.sysazo.tv.ui.activity.RouteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.download.Downloader;
import app.route.RouteManager;
import app.util.SpUtils;
import app.util.UrlConverter;
import app.util.UrlUtils;
import backend.BackEnd;
import host.Host;

/**
 * Route lines and speed test, against the stand-in back end's lines, each timed on a 384 KB
 * file: Line A (grade 1, 150 KB/s: low), Line B (grade 1, 470 KB/s: medium) and Line C (grade 2,
 * 120 KB/s: medium whatever its speed), standard_value 500 KB/s. The slow line is timed first, so
 * the first download's start-up time can't make it the fastest.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteLinesTest extends AppTestSupport {

    /**
     * The map Line B produces: three stream hosts, each sent to Line B's host on its own port. The
     * tests build Line A's map and the custom map from it by string replacement.
     */
    private static final String LINE_B = "{\"cdn.stream.example\":\"line2.route.example:1977\",\"vod.stream.example\":\"line2.route.example:1978\",\"vod2.stream.example\":\"line2.route.example:1979\"}";

    @Before
    public void resetRoutes() {
        // the route singletons and the cached preferences outlive a test's application
        Downloader.getInstance().releaseAll(true);
        RouteManager.getInstance().release();
        // The route mode is set to 1 and all route strings are emptied, so every test starts with
        // no chosen line and route() reads empty.
        SpUtils.getDefault().putInt("KEY_ROUTE_MODE", 1);
        SpUtils.getDefault().putString("KEY_ROUTE", "");
        SpUtils.getDefault().putString("KEY_ROUTE_CUSTOM_DOMAIN", "");
        // The request log is cleared so that contains and containsAll see only this test's
        // requests.
        BackEnd.clearRequests();
    }

    private static String route() {
        return SpUtils.getDefault().getString("KEY_ROUTE");
    }

    /** Whether each line's speed file was downloaded. */
    private static boolean speedDownloads() {
        // The three files may be downloaded in any order, and duplicates do not matter.
        return BackEnd.requests().containsAll(Arrays.asList("GET line1.route.example:1977 /speed/384k.bin",
                "GET line2.route.example:1977 /speed/384k.bin", "GET line3.route.example:1977 /speed/384k.bin"));
    }

    @Test
    public void mainStartTestsEachLineAndRoutesStreamsToTheFastest() {
        storeLogin();
        Robolectric.buildActivity(MainActivity.class).setup();

        // Up to 20 s is allowed for fetching the list and timing all three lines.
        assertTrue(Host.waitFor(() -> !route().isEmpty(), 20000));
        assertTrue(BackEnd.requests().contains("POST gateway.backend-one.example /v1/2/route/list"));
        assertTrue(speedDownloads());
        // Line B wins because its 470 KB/s is the highest of the three measured speeds.
        assertEquals(LINE_B, route());
        // The stream host in the URL is replaced by the mapped host and port, and the path stays
        // the same.
        assertEquals("http://line2.route.example:1977/live/news.m3u8", UrlConverter.convert("http://cdn.stream.example/live/news.m3u8"));
    }

    /**
     * Reads the titles of the attached rows only, so rows scrolled off screen are missed.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_route_title)).getText().toString());
        }
        return rows;
    }

    private static int icon(RecyclerView list, int row) {
        // Index 2 of the relative compound drawables is the end drawable. The method returns 0
        // when there is none, otherwise the resource id it was built from.
        Drawable end = ((TextView) list.getChildAt(row).findViewById(R.id.tv_route_title)).getCompoundDrawablesRelative()[2];
        return end == null ? 0 : shadowOf(end).getCreatedFromResId();
    }

    @Test
    public void routeScreenListsLinesAndTakesManualAndCustomPicks() {
        // With no login and no stored lines, this screen requests the list from a different host
        // than MainActivity does.
        RouteActivity screen = Robolectric.buildActivity(RouteActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_route_system);

        // with no lines yet the screen fetches and tests them itself
        assertTrue(Host.waitFor(() -> !route().isEmpty() && list.getChildCount() == 5, 20000));
        assertTrue(BackEnd.requests().contains("POST api.routes.example /v1/2/route/list"));
        assertTrue(speedDownloads());
        assertEquals(LINE_B, route());
        // The auto row names the line that the speed test chose.
        assertEquals("[Auto(Line B), Line A, Line B, Line C, Custom]", rows(list).toString());
        // Rows 1 to 3 are Lines A, B and C; the auto and custom rows are not checked for icons.
        assertEquals(R.mipmap.ic_route_low, icon(list, 1));
        assertEquals(R.mipmap.ic_route_mid, icon(list, 2));
        assertEquals(R.mipmap.ic_route_mid, icon(list, 3));

        list.getChildAt(1).performClick();
        // The manual pick is written at once and keeps the same stream hosts, pointing them at
        // Line A's host.
        assertEquals(LINE_B.replace("line2", "line1"), route());

        Host.run(100);
        // The custom row opens the input, and the clock runs before and after so the view swap can
        // settle.
        list.getChildAt(4).performClick();
        Host.run(100);
        EditText input = screen.findViewById(R.id.et_custom_input);
        input.setText("");
        screen.findViewById(R.id.tv_add_sure).performClick();
        Host.run(100);
        assertEquals(screen.getString(R.string.custom_route_not_allow_empty), ShadowToast.getTextOfLatestToast());
        // An empty entry only shows the toast, and the earlier manual pick stays stored.
        assertEquals(LINE_B.replace("line2", "line1"), route());

        input.setText("my.route.example");
        screen.findViewById(R.id.tv_add_sure).performClick();
        Host.run(100);
        // A custom host takes the place of the line's host while each stream host keeps its port.
        assertEquals(LINE_B.replace("line2.route.example", "my.route.example"), route());
        assertEquals("Custom(my.route.example)", rows(list).get(4));
        assertEquals(View.VISIBLE, list.getChildAt(4).findViewById(R.id.iv_check_icon).getVisibility());
        assertTrue(list.isShown()); // back on the system list

        // Tapping the auto row brings back the map of the line the speed test chose.
        list.getChildAt(0).performClick();
        assertEquals(LINE_B, route());
    }

    private static RouteInfo line(int grade, String name, String speedLink) {
        RouteInfo line = new RouteInfo();
        line.grade = grade;
        line.line_name = name;
        line.speed_link = speedLink;
        // Each built line has a single item, which sends the cdn stream host to the speed link's
        // host and port, as the expected map in the grading test shows.
        line.item = Collections.singletonList(new RouteItem("cdn.stream.example", UrlUtils.toHost(speedLink)));
        return line;
    }

    private static int level(String id) {
        // Looks up the icon by line id, which is host and port, and gives 0 when the line has
        // none.
        Drawable icon = RouteManager.getInstance().getRouteIcon(id);
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void gradeOneLinesAreGradedAgainstTheStandardAndAFastOneEndsTheTest() {
        RouteBean bean = new RouteBean();
        bean.standard_value = 500;
        // the grade-2 line listed first still waits for the grade-1 lines; a 2 MB file on an
        // unlimited host is far above 500 KB/s, 8 KB at 150 KB/s below 200
        bean.item = Arrays.asList(line(2, "Spare", "http://line3.route.example:1977/speed/8k.bin"),
                line(1, "Slow", "http://line1.route.example:1977/speed/8k.bin"),
                line(1, "Fast", "http://vod.stream.example:1978/speed/2048k.bin"));
        RouteManager routes = RouteManager.getInstance();
        // The lines are loaded first and then timed; the callback does nothing because the result
        // is read from the preferences.
        routes.loadRoutes(bean);
        routes.startSpeedTest(result -> { });

        assertTrue(Host.waitFor(() -> !route().isEmpty(), 20000));
        // Only Fast's single item ends up stored, even though Slow was listed before it.
        assertEquals("{\"cdn.stream.example\":\"vod.stream.example:1978\"}", route());
        assertEquals(R.mipmap.ic_route_high, level("vod.stream.example:1978"));
        assertEquals(R.mipmap.ic_route_low, level("line1.route.example:1977"));
        assertEquals(R.mipmap.ic_route_mid, level("line3.route.example:1977"));
        // The grade-2 line gets its medium icon without its speed file ever being requested.
        assertFalse(BackEnd.requests().stream().anyMatch(r -> r.startsWith("GET line3")));
    }
}
