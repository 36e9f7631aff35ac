package app.util;

import java.io.File;

public class Preconditions {

    /**
     * Makes sure the directory exists, creating it and its parents when missing.
     */
    public static void ensureDir(String path) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Logger.error("create dir failed: " + path);
        }
    }
}
