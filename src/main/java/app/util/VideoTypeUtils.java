/*
 * Maps a video type name to a code, ignoring case: only Series yields 1, while null, empty, Movie,
 * Vod and any other text yield 2.
 */
package app.util;

import android.text.TextUtils;

public class VideoTypeUtils {

    /**
     * 根据type返回视频类型：series返回1，其他情况返回2
     *
     * @param type
     * @return
     */
    public static int getTypeCode(String type) {
        if (TextUtils.isEmpty(type)) { // 默认电影
            return 2;
        } else if (type.equalsIgnoreCase("Movie")
                || type.equalsIgnoreCase("Vod")) { // movie/vod
            return 2;
        } else if (type.equalsIgnoreCase("Series")) { // series
            return 1;
        } else {
            return 2;
        }
    }
}
