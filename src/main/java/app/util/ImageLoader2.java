package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.sysazo.tv.R;

import app.image.loader.ImageLoader;

/**
 * Loads poster images into list rows, with a plain placeholder until the image arrives or when it
 * fails.
 */
public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        ImageLoader.with(context).load(url).placeholder(R.color.common_img_error_bg).into(imageView);
    }
}
