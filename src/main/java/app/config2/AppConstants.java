package app.config2;

import com.sysazo.tv.app.App;

public interface AppConstants {

    interface Paths {
        String CACHE_DIR_PATH = App.getInstance().getCacheDir().getAbsolutePath();
    }
}
