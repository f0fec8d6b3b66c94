/*
 * Wraps one private preferences file, "eitrow", for string values.
 */
package app.itab.eitrow.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
    public static final String LOCALID = "localid";

    private final SharedPreferences mPreferences;

    public SharedPreferenceHelper(Context context) {
        mPreferences = context.getSharedPreferences("eitrow", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later getString already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // A missing key gives an empty string, never null.
        return mPreferences.getString(key, "");
    }
}
