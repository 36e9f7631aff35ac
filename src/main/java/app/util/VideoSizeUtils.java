/*
 * Returns the largest 16:9 width and height that fit the screen measured in landscape, long side
 * first. For example, 2400x1080 is wider than 16:9 and gives 1920x1080, while 1280x800 gives
 * 1280x720.
 */
package app.util;

import com.sysazo.tv.app.App;

public class VideoSizeUtils {

    public static int[] getFixedSize() {
        int[] fixSize = new int[2];
        int screenWidth = DisplayUtil.getScreenSize(App.getInstance())[0];
        int screenHeight = DisplayUtil.getScreenSize(App.getInstance())[1];
        int sW = Math.max(screenWidth, screenHeight);
        int sH = Math.min(screenWidth, screenHeight);
        boolean adjustPlayWindow = isWiderThan16By9(sW, sH);
        fixSize[0] = adjustPlayWindow ? (int)(sH * 16 * 1.0f / 9.0f) : sW;
        fixSize[1] = adjustPlayWindow ? sH : (int)(sW * 9 * 1.0f / 16.0f);
        return fixSize;
    }

    private static boolean isWiderThan16By9(int width, int height) {
        // Multiplying by 1.0f forces float division, so 1280/800 gives 1.6 rather than 1.
        float ratio = width * 1.0f / height;
        Logger.log(
                "v:" + ratio + ",screenWidth:" + width + ",screenHeight:" + height + ",16/9=" + (16 / 9f));
        return ratio > 16 / 9f;
    }
}
