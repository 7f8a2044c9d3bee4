/*
 * Thin static wrappers over one private SharedPreferences file named "aam". Reads return the
 * stored value or the caller's default, and each write opens a fresh editor and commits a single
 * key.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPreferences(ctx).edit();
    }

    public static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences("aam", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        return getPreferences(ctx).getBoolean(key, defaultValue);
    }

    public static int getInt(Context ctx, String key, int defaultValue) {
        return getPreferences(ctx).getInt(key, defaultValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        // commit() writes to disk synchronously before returning; its boolean success result is
        // dropped here, and putInt below does the same.
        getEditor(ctx).putBoolean(key, value).commit();
    }

    public static void putInt(Context ctx, String key, int value) {
        getEditor(ctx).putInt(key, value).commit();
    }

}
