package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows one icon-font glyph (the vod_ic_* strings, private-use code points) as its text. The
 * glyph is drawn by whatever font of the system covers the code point.
 */
public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
