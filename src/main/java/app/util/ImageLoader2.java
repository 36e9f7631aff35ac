package app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sysazo.tv.R;

/**
 * Loads poster images into list rows through Glide, with a plain placeholder until the image
 * arrives or when it fails.
 */
public class ImageLoader2 {
    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .placeholder(R.color.common_img_error_bg)
                .error(R.color.common_img_error_bg)
                .into(imageView);
    }
}
