/*
 * Paints its whole canvas with a color resource and draws a bitmap resource centered inside its
 * bounds. onBoundsChange records the width and height that draw uses. Before bounds are set, both
 * are zero, so the bitmap is centered on the top-left corner. The bitmap is decoded again on every
 * draw.
 */
package app.ui.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenteredBitmapDrawable extends Drawable {

  private Context context;
  @ColorRes
  private int colorRes;
  private int bitmapRes;
  private Paint paint;
  private int viewWidth;
  private int viewHeight;

  public CenteredBitmapDrawable(Context context, @ColorRes int colorRes, int bitmapRes) {
    this.context = context;
    this.colorRes = colorRes;
    this.bitmapRes = bitmapRes;
    this.paint = new Paint();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    int colorBackground = context.getResources().getColor(colorRes);
    canvas.drawColor(colorBackground);

    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapRes);

    int bw = bitmap.getWidth();
    int bh = bitmap.getHeight();
    int space = (viewWidth - bw) / 2;
    int spaceTop = (viewHeight - bh) / 2;
    // The size is halved once when the bitmap overflows either axis or is wider than a third of
    // the view. Example: a 400x300 bitmap in 1000x600 fits, but 1200 > 1000, so it becomes 200x150
    // and is drawn at 400,225.
    if (space < 0 || spaceTop < 0) {
      bw *= 0.5;
      bh *= 0.5;
    } else if (bw * 3 > viewWidth) {
      bw *= 0.5;
      bh *= 0.5;
    }

    int x = (viewWidth - bw) / 2;
    int y = (viewHeight - bh) / 2;
    canvas.drawBitmap(bitmap, null, new RectF(x, y, x + bw, y + bh), paint);

  }

  @Override
  public void setAlpha(int alpha) {

  }

  @Override
  public void setColorFilter(@Nullable ColorFilter colorFilter) {

  }

  @Override
  public int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    viewWidth = bounds.width();
    viewHeight = bounds.height();
  }
}
