/*
 * Stores values in the SP_HOT_TV preferences file, passing every value through CipherUtils with
 * the key and IV fields before writing and after reading. Numbers and booleans are saved as their
 * String.valueOf text and parsed back on read. The instance is created lazily on the first
 * getInstance call.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class EncryptedPrefs {

  private String aesKey = "YOUR_AES_KEY_16B";
  private String aesIv = "YOUR_AES_IV_16B_";
  private static EncryptedPrefs instance;
  private final SpUtils prefs;

  private EncryptedPrefs() {
    this.prefs = SpUtils.getByName("SP_HOT_TV");
  }

  public static EncryptedPrefs getInstance() {
    if (instance == null) {
      instance = new EncryptedPrefs();
    }
    return instance;
  }

  public void putString(@NonNull final String key, final String value) {
    // Writes with apply rather than commit, since the flag is false.
    prefs.putStringWithCommit(key, encrypt(value), false);
  }

  public void putInt(@NonNull final String key, final int value) {
    putString(key, String.valueOf(value));
  }

  public void putLong(@NonNull final String key, final long value) {
    putString(key, String.valueOf(value));
  }

  public void putBoolean(@NonNull final String key, final boolean value) {
    putString(key, String.valueOf(value));
  }

  public String getString(@NonNull final String key) {
    // An absent key yields the empty string, which is still passed to decrypt.
    return decrypt(prefs.getStringOrDefault(key, ""));
  }

  public int getInt(@NonNull final String key) {
    String value = getString(key);
    // Empty text and text that does not parse both read as -1, so a stored -1 cannot be told apart
    // from a missing value.
    if (TextUtils.isEmpty(value)) {
      value = "-1";
    }
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public long getLong(@NonNull final String key) {
    String value = getString(key);
    if (TextUtils.isEmpty(value)) {
      value = "-1";
    }
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  public boolean getBoolean(@NonNull final String key) {
    String value = getString(key);
    if (TextUtils.isEmpty(value)) {
      value = String.valueOf(false);
    }
    return Boolean.parseBoolean(value);
  }

  private String encrypt(String value) {
    return CipherUtils.encrypt(value, aesKey, aesIv);
  }

  private String decrypt(String result) {
    return CipherUtils.decrypt(result, aesKey, aesIv);
  }

}
