/*
 * Wraps SharedPreferences with one cached instance per file name, built by getInstance and reused
 * by every later call with that name. Each put, remove or clear opens a fresh editor and uses
 * apply, or commit when isCommit is true; the plain variants always pass false. Getters fall back
 * to fixed defaults when a key is absent: an empty string, -1, -1L, -1f, false or an empty set.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import com.sysazo.tv.app.App;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class SpUtils {

  /**
   * Read when each instance is built, so App.getInstance must already return a context before the
   * first SpUtils is created.
   */
  private Context context = App.getInstance();

  /**
   * Static, so instances live for the whole process and each file name maps to at most one
   * SpUtils.
   */
  private static SimpleArrayMap<String, SpUtils> cache = new SimpleArrayMap<>();

  private SharedPreferences prefs;
  private static final String DEFAULT_SP_FILE = "SP_DEFAULT";
  private static final String DEFAULT_SP_NAME = "SP_DEFAULT";

  private SpUtils() {
  }

  private SpUtils(final String spName) {
    prefs = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
  }

  private SpUtils(final String spName,final int mode) {
    prefs = context.getSharedPreferences(spName, mode);
  }

  public static SpUtils getDefault() {
    return SpUtils.getInstance(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
  }

  public static SpUtils getDefaultWithMode(final int mode) {
    return SpUtils.getInstance(DEFAULT_SP_NAME, mode);
  }

  public static SpUtils getByName(String spName) {
    return SpUtils.getInstance(spName, Context.MODE_PRIVATE);
  }


  public static SpUtils getInstance(String spName, final int mode) {
    // Null, empty or whitespace-only names all share the file spUtils; for example, "  " and null
    // return the same instance.
    if (isBlank(spName)) spName = "spUtils";
    SpUtils spUtils = cache.get(spName);
    if (spUtils == null) {
      // A later call with the same name but a different mode returns this cached instance, and
      // that mode is ignored.
      spUtils = new SpUtils(spName, mode);
      cache.put(spName, spUtils);
    }
    return spUtils;
  }

  public void putString(@NonNull final String key, final String value) {
    putStringWithCommit(key, value, false);
  }

  public void putStringWithCommit(@NonNull final String key, final String value,final boolean isCommit) {
    if (isCommit) {
      // commit writes synchronously and returns a success flag, which is discarded here; apply
      // writes in the background and returns at once.
      prefs.edit().putString(key, value).commit();
    } else {
      prefs.edit().putString(key, value).apply();
    }
  }

  public String getString(@NonNull final String key) {
    return getStringOrDefault(key, "");
  }

  public String getStringOrDefault(@NonNull final String key,final String defaultValue) {
    return prefs.getString(key, defaultValue);
  }


  public void putInt(@NonNull final String key, final int value) {
    putIntWithCommit(key, value, false);
  }
  public void putIntWithCommit(@NonNull final String key,final int value,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putInt(key, value).commit();
    } else {
      prefs.edit().putInt(key, value).apply();
    }
  }

  public int getInt(@NonNull final String key) {
    // -1 doubles as the missing-key value, so a stored -1 reads the same as an absent key.
    return getIntOrDefault(key, -1);
  }

  public int getIntOrDefault(@NonNull final String key,final int defaultValue) {
    return prefs.getInt(key, defaultValue);
  }


  public void putLong(@NonNull final String key, final long value) {
    putLongWithCommit(key, value, false);
  }
  public void putLongWithCommit(@NonNull final String key, final long value,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putLong(key, value).commit();
    } else {
      prefs.edit().putLong(key, value).apply();
    }
  }

  public long getLong(@NonNull final String key) {
    return getLongOrDefault(key, -1L);
  }

  public long getLongOrDefault(@NonNull final String key,final long defaultValue) {
    return prefs.getLong(key, defaultValue);
  }


  public void putFloat(@NonNull final String key, final float value) {
    putFloatWithCommit(key, value, false);
  }

  public void putFloatWithCommit(@NonNull final String key,final float value,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putFloat(key, value).commit();
    } else {
      prefs.edit().putFloat(key, value).apply();
    }
  }

  public float getFloat(@NonNull final String key) {
    return getFloatOrDefault(key, -1f);
  }

  public float getFloatOrDefault(@NonNull final String key,final float defaultValue) {
    return prefs.getFloat(key, defaultValue);
  }


  public void putBoolean(@NonNull final String key, final boolean value) {
    putBooleanWithCommit(key, value, false);
  }
  public void putBooleanWithCommit(@NonNull final String key,final boolean value,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putBoolean(key, value).commit();
    } else {
      prefs.edit().putBoolean(key, value).apply();
    }
  }

  public boolean getBoolean(@NonNull final String key) {
    return getBooleanOrDefault(key, false);
  }

  public boolean getBooleanOrDefault(@NonNull final String key,final boolean defaultValue) {
    return prefs.getBoolean(key, defaultValue);
  }


  public void putStringSet(@NonNull final String key, final Set<String> value) {
    this.putStringSetWithCommit(key,value,false);
  }

  public void putStringSetWithCommit(@NonNull final String key,final Set<String> value,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().putStringSet(key, value).commit();
    } else {
      prefs.edit().putStringSet(key, value).apply();
    }
  }

  public Set<String> getStringSet(@NonNull final String key) {
    // The default is an immutable empty set, so callers that add to the result for a missing key
    // get UnsupportedOperationException.
    return getStringSetOrDefault(key, Collections.<String>emptySet());
  }

  public Set<String> getStringSetOrDefault(@NonNull final String key,final Set<String> defaultValue) {
    // Returns the set held by SharedPreferences when the key is present, so callers should copy it
    // before changing it.
    return prefs.getStringSet(key, defaultValue);
  }


  public Map<String, ?> getAll() {
    // The map holds every key of this file with its stored type.
    return prefs.getAll();
  }

  public boolean contains(@NonNull final String key) {
    // Tells a stored value apart from a default, which the getters alone cannot do.
    return prefs.contains(key);
  }

  public void remove(@NonNull final String key) {
    removeWithCommit(key,false);
  }

  public void removeWithCommit(@NonNull final String key,final boolean isCommit) {
    if (isCommit) {
      prefs.edit().remove(key).commit();
    } else {
      prefs.edit().remove(key).apply();
    }
  }

  public void clear() {
    clearWithCommit(false);
  }

  public void clearWithCommit(final boolean isCommit) {
    if (isCommit) {
      prefs.edit().clear().commit();
    } else {
      // Removes every key of this file only, leaving the other cached files untouched.
      prefs.edit().clear().apply();
    }
  }

  private static boolean isBlank(final String s) {
    // True for null and for strings made only of whitespace, including the empty string.
    if (s == null) return true;
    for (int i = 0, len = s.length(); i < len; ++i) {
      if (!Character.isWhitespace(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

}
