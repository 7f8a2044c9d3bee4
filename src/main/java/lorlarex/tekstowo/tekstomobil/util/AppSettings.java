package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;

/**
 * Each setting is one fixed key in PrefsHelper's store. A getter and its saver must use the same
 * key string, or saved values are never read back.
 */
public final class AppSettings {

    public static boolean isAdsEnabled(Context ctx) {
        // Until setAdsEnabled stores a value, this returns true.
        return PrefsHelper.getBoolean(ctx, "dgsfvcvkdsnkncnkasdgfj", true);
    }

    public static boolean isAutoPlayYoutube(Context ctx) {
        return PrefsHelper.getBoolean(ctx, "cvxvsnkjcxnvjxcbvjjbxv", true);
    }

    /**
     * Until saveTextSizeLevel stores a value, this returns 3. The int from PrefsHelper is boxed on
     * return.
     */
    public static Integer getTextSizeLevel(Context ctx) {
        return PrefsHelper.getInt(ctx, "fdsvnjsbdjabdjsabdhyjd", 3);
    }

    /**
     * Until saveTextSize stores a value, this returns 16.
     */
    public static Integer getTextSize(Context ctx) {
        return PrefsHelper.getInt(ctx, "fbdsihynunjnjujnuouppi", 16);
    }

    public static boolean isRateDialogShown(Context ctx) {
        // Unlike the other flags, this one defaults to false.
        return PrefsHelper.getBoolean(ctx, "vvvsdfsasderwwefsdffas", false);
    }

    public static void setAdsEnabled(Context ctx, boolean value) {
        PrefsHelper.putBoolean(ctx, "dgsfvcvkdsnkncnkasdgfj", value);
    }

    public static void setAutoPlayYoutube(Context ctx, boolean value) {
        PrefsHelper.putBoolean(ctx, "cvxvsnkjcxnvjxcbvjjbxv", value);
    }

    /**
     * putInt takes an int, so a null value throws NullPointerException when unboxed.
     */
    public static void saveTextSizeLevel(Context ctx, Integer value) {
        PrefsHelper.putInt(ctx, "fdsvnjsbdjabdjsabdhyjd", value);
    }

    public static void saveTextSize(Context ctx, Integer value) {
        PrefsHelper.putInt(ctx, "fbdsihynunjnjujnuouppi", value);
    }

    public static void setRateDialogShown(Context ctx, boolean value) {
        PrefsHelper.putBoolean(ctx, "vvvsdfsasderwwefsdffas", value);
    }
}
