/*
 * Resolves resources through one static context, which setContext must supply before any other
 * call; ensureContext throws NullPointerException otherwise. Most getters catch
 * Resources.NotFoundException, print it and return a fallback: an empty string, a null array or
 * drawable, -1 for dimensions, or white for color. getResources and getDrawableId return their
 * results without such a fallback.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.sysazo.tv.R;

import java.lang.reflect.Field;

public class ResourceUtils {

  @SuppressLint("StaticFieldLeak")
  private static Context appContext;

  public static void setContext(Context ctx) {
    appContext = ctx;
  }

  public static String getString(int strRes) {
    ensureContext();
    try {
      return appContext.getResources().getString(strRes);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
      return "";
    }
  }

  public static String getFormattedString(int resourceId, Object... formatArgs) {
    ensureContext();
    try {
      return appContext.getResources().getString(resourceId, formatArgs);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return "";
  }

  public static String[] getStringArray(int id) {
    ensureContext();
    try {
      return appContext.getResources().getStringArray(id);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    // Callers must handle null here, unlike getString, which falls back to an empty string.
    return null;
  }

  public static int getDimensionPixelOffset(int id) {
    ensureContext();
    try {
      return appContext.getResources().getDimensionPixelOffset(id);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return -1;
  }

  public static float getDimension(int id) {
    ensureContext();
    try {
      return appContext.getResources().getDimension(id);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return -1f;
  }

  @ColorInt
  public static int getColor(int id) {
    ensureContext();
    try {
      return ContextCompat.getColor(appContext, id);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }
    return Color.WHITE;
  }

  public static Drawable getDrawable(int id) {
    ensureContext();
    try {
      return ContextCompat.getDrawable(appContext, id);
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
    }
    return null;
  }

  public static Resources getResources() {
    ensureContext();
    return appContext.getResources();
  }

  public static int getDrawableId(String name) {
    ensureContext();
    // getIdentifier returns 0 when no drawable of that name exists in the app package.
    return ResourceUtils.getResources().getIdentifier(name, "drawable",
        appContext.getPackageName());
  }

  // 通过反射，根据资源名获取资源id
  public static int getDrawableIdByReflection(String resName) {
    // 在R类中获得成员变量（一个成员变量对应一个资源）
    Field field;
    int resId = -1;
    try {
      // Looks up a public static field of R.drawable by name; any failure, including an unknown
      // name, leaves the result at -1.
      field = R.drawable.class.getField(resName);
      // 反射获得成员变量的值。（一个资源有一个id值，这个id值是int类型。）
      resId = field.getInt(field.getName());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resId;
  }

  private static void ensureContext() {
    if (appContext == null) {
      throw new NullPointerException("Use toast util,please set context first！");
    }
  }

}
