package mygame.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in one SharedPreferences file of the app, so an activity and the application read
 * and write the same values.
 */
public class PreUtil {
    /**
     * Changing this name starts from empty settings, because values under the old name are no
     * longer read.
     */
    private static final String PREF_NAME = "mygame_plugin_pref";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * defaultValue comes back only when the key was never written.
     */
    public static int getInt(Context context, String key, int defaultValue) {
        return getPref(context).getInt(key, defaultValue);
    }

    public static void setInt(Context context, String key, int value) {
        // apply writes to disk later, but reads of this file see the value at once.
        getPref(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPref(context).getString(key, defaultValue);
    }

    public static void setString(Context context, String key, String value) {
        getPref(context).edit().putString(key, value).apply();
    }
}
