package app.player2.track;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Track selector of a player: picks the subtitle track to show and keeps the pixel aspect ratio of
 * the playing video for the screens that size the video view.
 */
public class PlayerTrackSelector extends DefaultTrackSelector {

    /**
     * Width over height of one video pixel, updated with each video size; 1 until one is known.
     */
    public float pixelWidthHeightRatio = 1f;

    public PlayerTrackSelector(Context context) {
        super(context);
    }

    /**
     * Shows the external subtitle whose track is labelled with this index (its place in the
     * DataSource's subtitle list); with no such track the default rules choose. Does nothing
     * before the source's tracks are known.
     */
    public void selectSubtitle(int index) {
        MappedTrackInfo info = getCurrentMappedTrackInfo();
        if (info == null) {
            return;
        }
        ParametersBuilder builder = buildUponParameters();
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            if (info.getRendererType(renderer) != C.TRACK_TYPE_TEXT) {
                continue;
            }
            TrackGroupArray groups = info.getTrackGroups(renderer);
            builder.clearSelectionOverrides(renderer);
            for (int group = 0; group < groups.length; group++) {
                if (String.valueOf(index).equals(groups.get(group).getFormat(0).label)) {
                    builder.setSelectionOverride(renderer, groups, new SelectionOverride(group, 0));
                }
            }
        }
        setParameters(builder);
    }
}
