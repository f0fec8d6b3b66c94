/*
 * Static helpers for values sent with requests and for input checks.
 */
package app.itab.eitrow.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

public class Constants {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Gives milliseconds since the epoch as decimal text. The screens send it as the "timestamp"
     * query value of each call.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Null or empty gives false before the pattern runs. An address without a domain, such as
     * "bob@", fails the pattern.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
