package banner.listener;

import com.youth.banner.listener.OnBannerListener;

/**
 * Banner page click listener: the banner reports the tapped page's position through
 * OnBannerListener, which is handed on to onBannerClick.
 */
public interface BannerClickListener extends OnBannerListener {

    void onBannerClick(int position);

    @Override
    default void OnBannerClick(int position) {
        onBannerClick(position);
    }
}
