/*
 * Shows a list of images as swipeable pages, with a bottom bar holding a title and a dot or
 * "n/total" counter chosen by the style number, and moves one page on after each delay while auto
 * play is on. The setters only store values; start() builds the dots, the adapter and the first
 * page from them, so it has to be called after them. Unlike the library's Banner, which inflates
 * its own layout and reads indicator and timing attributes from XML, this stub builds its views in
 * code and uses only the values passed to its methods.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the youth Banner library's view: a small working replacement written from this
 * app's calls. A ViewPager shows one image per page through the ImageLoader; a bar at the bottom
 * shows the page's title and a dot or number indicator; a Handler moves to the next page every
 * delay while auto play is on, and a tap on a page reports its position.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout bar;
    private final TextView titleView;
    private final TextView numView;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = BannerConfig.CIRCLE_INDICATOR;
    private int indicatorGravity = BannerConfig.CENTER;
    private int delayTime = BannerConfig.TIME;
    private boolean autoPlay = true;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (autoPlay && count > 1) {
                // For example, with 3 images on page 2, (2 + 1) % 3 gives 0, so the pager scrolls
                // straight back across every page to the first. The library's Banner instead pads
                // the pager with an extra page at each end and jumps without animation, so its
                // loop looks continuous.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int pad = dp(8);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        bar.addView(numView);
        indicator = new LinearLayout(context);
        bar.addView(indicator);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** One of the BannerConfig indicator styles. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** BannerConfig.LEFT, CENTER or RIGHT. */
    public Banner setIndicatorGravity(int type) {
        this.indicatorGravity = type;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles.clear();
        this.titles.addAll(titles);
        return this;
    }

    /** Builds the pages and the indicator from what was set, then starts auto play if it is on. */
    public Banner start() {
        boolean showTitle = bannerStyle >= BannerConfig.NUM_INDICATOR_TITLE;
        boolean dots = bannerStyle == BannerConfig.CIRCLE_INDICATOR || bannerStyle >= BannerConfig.CIRCLE_INDICATOR_TITLE;
        boolean numbers = bannerStyle == BannerConfig.NUM_INDICATOR || bannerStyle == BannerConfig.NUM_INDICATOR_TITLE;
        bar.setVisibility(bannerStyle == BannerConfig.NOT_INDICATOR ? GONE : VISIBLE);
        bar.setBackgroundColor(showTitle ? 0x44000000 : Color.TRANSPARENT);
        titleView.setVisibility(showTitle ? VISIBLE : GONE);
        numView.setVisibility(numbers ? VISIBLE : GONE);
        if (!showTitle) {
            bar.setGravity(Gravity.CENTER_VERTICAL | (indicatorGravity == BannerConfig.LEFT ? Gravity.START
                    : indicatorGravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL));
        }
        indicator.removeAllViews();
        for (int i = 0; dots && i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0, false);
        showPage(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /** A finger on the banner holds auto play until it lifts. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (autoPlay && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showPage(int position) {
        titleView.setText(position < titles.size() ? titles.get(position) : null);
        numView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Context context = getContext();
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(position), imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
