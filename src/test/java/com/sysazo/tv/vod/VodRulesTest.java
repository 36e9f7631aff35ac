/*
 * Checks the rules video on demand depends on, mostly through the play screen and partly by
 * calling the layout helper directly. Some tests change the shared back-end data, the asset JSON
 * from BackEnd.data(), in place: they mark media sources offline or replace an asset's features
 * array. Each of these changes is undone in a finally block, so a failed assert does not leave the
 * data altered. The request log gives evidence of order: comparing the positions of entries shows
 * which source was tried first.
 */
package com.sysazo.tv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysazo.tv.R;
import com.sysazo.tv.app.App;
import com.sysazo.tv.database.DbManager;
import com.sysazo.tv.ui.activity.VodPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.SpUtils;
import app.util.VideoLayoutUtils;
import backend.BackEnd;
import host.Host;

/**
 * The rules video on demand rests on: the choice of the next source after an error, auto-next
 * after a seek, the speed reset, history kept apart in private mode, aspect fitting, and the
 * detail's failure and no-network views.
 */
@RunWith(RobolectricTestRunner.class)
public class VodRulesTest extends VodTestSupport {

    @Test
    public void movieMovesToNextProviderThenShowsFailureAndRetryPlays() {
        // Every source of mv203 answers 404 from here on, so each provider fails in turn.
        offline("mv203", true);
        try {
            VodPlayActivity activity = launch("mv203").get();
            // Trying each provider takes time, hence the 30 s wait for the failure view with the
            // multi-source message.
            assertTrue(until(() -> activity.rlPlayFailedView.getVisibility() == View.VISIBLE, 30000));
            assertEquals(activity.getString(R.string.vod_play_multi_source_failed_message), activity.tvRetryMessage.getText().toString());
            String p1 = "GET vod.stream.example /media/mv203/p1/1.mp4";
            String p3 = "GET cdn.stream.example /media/mv203/p3/1.mp4";
            // The last request to provider p1 comes before the first to p3, so p1 was given up
            // before p3 was tried.
            assertTrue(BackEnd.requests().lastIndexOf(p1) < BackEnd.requests().indexOf(p3));

            offline("mv203", false);
            BackEnd.clearRequests();
            // With the sources back online and the log cleared, retry starts again from the first
            // provider, p1.
            tap(activity.findViewById(R.id.btn_retry_play));
            assertTrue(requested(p1));
            assertTrue(prepared(activity));
        } finally {
            offline("mv203", false);
        }
    }

    @Test
    public void seriesStaysOnItsProviderAfterAnError() {
        // the first provider's host answers on no line any more
        SpUtils.getDefault().putString("KEY_ROUTE", "{\"vod.stream.example\":\"line1.route.example:9\"}");
        VodPlayActivity activity = launch("dr102").get();
        assertTrue(until(() -> activity.rlPlayFailedView.getVisibility() == View.VISIBLE, 30000));
        // No request under p2 shows that a series stays on its failed provider instead of moving
        // on as a movie does.
        assertFalse(BackEnd.requests().stream().anyMatch(r -> r.contains("/media/dr102/p2/")));
    }

    @Test
    public void afterSeekingTheEpisodeStillEndsIntoTheNext() {
        VodPlayActivity activity = play("dr101");
        SeekBar bar = activity.screenCtrlView.seekBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        // Half of the 4 s episode leaves 2 s to play, so 2.wav must be requested within 4 s if
        // auto-next still fires after the seek.
        bar.setProgress(bar.getMax() / 2);
        listener.onStopTrackingTouch(bar);

        assertTrue(until(() -> BackEnd.requests().contains("GET vod.stream.example /media/dr101/p1/2.wav"), 4000));
        assertTrue(prepared(activity));
    }

    @Test
    public void nextEpisodeStartsAtNormalSpeed() {
        ActivityController<VodPlayActivity> controller = launch("dr101");
        VodPlayActivity activity = controller.get();
        assertTrue(prepared(activity));
        tap(activity.screenCtrlView.ivFullScreen);
        rotate(controller, "+land");
        tap(activity.findViewById(R.id.tv_select_speed));
        // Item 4 sets double speed on the first episode just before auto-next starts the second
        // one.
        tapItem(activity.screenCtrlView.choiceSpeed.rvChoice, 4);

        assertTrue(until(() -> BackEnd.requests().contains("GET vod.stream.example /media/dr101/p1/2.wav"), 3000));
        assertTrue(prepared(activity));
        // what was buffered at 2.0 plays out first
        Host.run(1000);
        long from = position(activity);
        Host.run(1000);
        // At normal speed 1 s of clock moves about 1000 ms; under 1300 shows the new episode did
        // not keep 2.0, which would move about 2000.
        assertTrue(position(activity) - from < 1300);
    }

    @Test
    public void privateHistoryIsKeptApart() {
        App.setPrivateMode(true);
        ActivityController<VodPlayActivity> controller = launch("dr101");
        assertTrue(prepared(controller.get()));
        Host.run(2500);
        controller.pause().stop().destroy();
        // In private mode the history row is saved as usual: 2.5 s of play is stored as 2.
        assertEquals(2, DbManager.getInstance().getHisByAssetId("dr101").getProgress());

        App.setPrivateMode(false);
        // Outside private mode that row cannot be found, and the reopened video starts under 1 s
        // instead of resuming.
        assertNull(DbManager.getInstance().getHisByAssetId("dr101"));
        VodPlayActivity again = play("dr101");
        assertTrue(position(again) < 1000);
    }

    @Test
    public void videoFitsThePlayAreaAtItsAspect() {
        View video = new View(RuntimeEnvironment.getApplication());
        video.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The 1920×800 video (2.4:1) in a 320×180 area is width-bound: 320 / 2.4 = 133.3, stored
        // as 133.
        VideoLayoutUtils.fitVideoSize(video, 1920, 800, 320, 180, 1f);
        assertSize(video, 320, 133);
        // 320×240 (4:3) is height-bound: 180 × 4 / 3 = 240 wide.
        VideoLayoutUtils.fitVideoSize(video, 320, 240, 320, 180, 1f);
        assertSize(video, 240, 180);
        // pixels twice as wide as high
        VideoLayoutUtils.fitVideoSize(video, 160, 240, 320, 180, 2f);
        // 160 px at a pixel aspect of 2 displays as 320 wide, so it is 4:3 again and fits as
        // 240×180.
        assertSize(video, 240, 180);
        // no size known yet
        VideoLayoutUtils.fitVideoSize(video, 0, 0, 320, 180, 1f);
        // A 0×0 size leaves the layout params from the last call untouched.
        assertSize(video, 240, 180);
    }

    @Test
    public void detailFailureAndNoNetworkViewsRetry() {
        // zz999 has no detail, so the detail-failure view shows, and retry posts the detail
        // request again.
        VodPlayActivity unknown = launch("zz999").get();
        assertEquals(View.VISIBLE, unknown.llGetDetailFailedView.getVisibility());
        BackEnd.clearRequests();
        tap(unknown.findViewById(R.id.tv_retry));
        assertTrue(Host.waitFor(() -> BackEnd.requests().contains("POST api.service.example /s/v4/asset/detail"), 5000));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen open on its no-network view; retry after Wi-Fi
        // returns loads the detail and plays.
        shadowOf(cm).setActiveNetworkInfo(null);
        VodPlayActivity offline = start("dr101").get();
        assertEquals(View.VISIBLE, offline.llNetErrorView.getVisibility());
        network(ConnectivityManager.TYPE_WIFI, 0);
        tap(offline.findViewById(R.id.tv_retry_error));
        assertTrue(detailShown(offline));
        assertEquals("Moonlit Harbor", offline.tvVideoTitle.getText().toString());
        assertTrue(prepared(offline));
    }

    @Test
    public void episodesWithoutSubtitleListAndTitlesWithoutEpisodesOpen() {
        JsonObject movie = video("mv203");
        JsonArray features = movie.getAsJsonArray("features");
        try {
            // Deep copies are edited so the original array stays intact for the restore in
            // finally.
            JsonArray noSubtitles = features.deepCopy();
            for (JsonElement feature : noSubtitles) {
                for (JsonElement url : feature.getAsJsonObject().getAsJsonArray("urls")) {
                    // With no sub key on any URL the subtitle icon is hidden.
                    url.getAsJsonObject().remove("sub");
                }
            }
            movie.add("features", noSubtitles);
            VodPlayActivity withoutSubtitles = play("mv203");
            assertEquals(View.GONE, withoutSubtitles.ivContainSubtitle.getVisibility());

            JsonArray noEpisodes = features.deepCopy();
            for (JsonElement feature : noEpisodes) {
                // Empty URL lists leave the movie without episodes; the screen must still show its
                // title.
                feature.getAsJsonObject().add("urls", new JsonArray());
            }
            movie.add("features", noEpisodes);
            VodPlayActivity withoutEpisodes = launch("mv203").get();
            Host.run(500);
            assertEquals(movie.get("title").getAsString(), withoutEpisodes.tvVideoTitle.getText().toString());
        } finally {
            movie.add("features", features);
        }
    }

    /**
     * Linear search over the back end's videos by assetid; returns the live object, so edits
     * change what the back end serves, or null when no asset matches.
     */
    private static JsonObject video(String assetId) {
        for (JsonElement video : BackEnd.data().getAsJsonArray("videos")) {
            if (video.getAsJsonObject().get("assetid").getAsString().equals(assetId)) {
                return video.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Checks the layout params' width and height, which is what the fitting helper sets.
     */
    private static void assertSize(View view, int width, int height) {
        assertEquals(width, view.getLayoutParams().width);
        assertEquals(height, view.getLayoutParams().height);
    }

    /** Takes the asset's media servers off line (404), or back. */
    private static void offline(String assetId, boolean offline) {
        // Marks or unmarks every URL of every feature, so all providers of the asset change
        // together.
        for (JsonElement feature : video(assetId).getAsJsonArray("features")) {
            for (JsonElement url : feature.getAsJsonObject().getAsJsonArray("urls")) {
                JsonObject source = url.getAsJsonObject();
                if (offline) {
                    source.addProperty("offline", true);
                } else {
                    source.remove("offline");
                }
            }
        }
    }
}
