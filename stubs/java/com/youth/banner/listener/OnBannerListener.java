package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner library's click listener: a small working replacement written
 * from this app's calls. Told the position of the page that was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
