/*
 * Draws a LinearLayout with rounded corners. draw paints an opaque rounded rectangle into an
 * offscreen layer, then draws the usual content in a second layer composited with SRC_IN, so only
 * pixels inside the rectangle remain. The rectangle follows the view's size from onLayout, and the
 * radius starts at 20dp converted to pixels. Because draw is overridden rather than dispatchDraw,
 * the background is masked along with the children.
 */
package com.sysazo.tv.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// 用来展示圆角矩形
public class CornerLayout extends LinearLayout {

    /**
     * Set to the view's own size in local coordinates in onLayout, so it stays empty until the
     * first layout.
     */
    private final RectF bounds = new RectF();
    /**
     * This value is in dp. initPaints multiplies it by density once, giving 40px on a screen with
     * density 2.0.
     */
    private float cornerRadius = 20f;

    private final Paint clipPaint = new Paint();
    private final Paint fillPaint = new Paint();

    public CornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CornerLayout(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        // create clip paint for compositing
        clipPaint.setAntiAlias(true);
        // SRC_IN keeps content pixels only where the mask has alpha and takes the mask's alpha, so
        // content outside the rounded shape is dropped and the edges stay anti-aliased.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // create fill paint for fill opaque rounded mask
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);

        float density = getResources().getDisplayMetrics().density;
        // Runs once per instance. setCorner later replaces this value with raw pixels and no
        // scaling, so setCorner(20) gives 20px.
        cornerRadius *= density;
    }

    // set corner (px unit)
    public void setCorner(float corner) {
        cornerRadius = corner;
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int w = getWidth();
        int h = getHeight();
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(this.bounds, fillPaint, Canvas.ALL_SAVE_FLAG); // mark rect area
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, fillPaint); // mask area fill to white：0xFFFFFFFF

        // The content layer is combined with the mask through clipPaint's SRC_IN when it is
        // restored.
        canvas.saveLayer(this.bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        // The inner restore must come first: it merges the content into the mask layer, and the
        // outer restore then puts the masked result on the canvas.
        canvas.restore();
        canvas.restore();
    }
}
