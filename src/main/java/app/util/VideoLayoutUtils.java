package app.util;

import android.view.View;
import android.view.ViewGroup;

public class VideoLayoutUtils {

    /**
     * Sizes the video view to the largest rectangle of the video's aspect (pixel aspect ratio
     * applied) that fits the play area. Unknown sizes leave the view as it is.
     */
    public static void fitVideoSize(View videoView, int videoWidth, int videoHeight, int areaWidth, int areaHeight,
                                    float pixelWidthHeightRatio) {
        if (videoView == null || videoWidth <= 0 || videoHeight <= 0 || areaWidth <= 0 || areaHeight <= 0) {
            return;
        }
        float ratio = pixelWidthHeightRatio > 0 ? pixelWidthHeightRatio : 1f;
        float videoAspect = videoWidth * ratio / videoHeight;
        int width = areaWidth;
        int height = Math.round(areaWidth / videoAspect);
        if (height > areaHeight) {
            height = areaHeight;
            width = Math.round(areaHeight * videoAspect);
        }
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = width;
        params.height = height;
        videoView.setLayoutParams(params);
    }

    public static void adjustVideoLayout(View videoView, int videoWidth, int videoHeight, int areaWidth, int areaHeight,
                                         float pixelWidthHeightRatio) {
        fitVideoSize(videoView, videoWidth, videoHeight, areaWidth, areaHeight, pixelWidthHeightRatio);
    }
}
