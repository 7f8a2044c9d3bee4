package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;

/**
 * Each setting is one fixed key in PrefsHelper's store. A getter and its saver must use the same
 * key string, or saved values are never read back.
 */
public final class AppSettings {

    public static boolean readFlagOne(Context ctx) {
        // Until saveFlagOne stores a value, this returns true.
        return PrefsHelper.getBoolean2(ctx, "dgsfvcvkdsnkncnkasdgfj", true);
    }

    public static boolean readFlagTwo(Context ctx) {
        return PrefsHelper.getBoolean2(ctx, "cvxvsnkjcxnvjxcbvjjbxv", true);
    }

    /**
     * Until saveThreshold stores a value, this returns 3. The int from PrefsHelper is boxed on
     * return.
     */
    public static Integer getThreshold(Context ctx) {
        return PrefsHelper.getInt2(ctx, "fdsvnjsbdjabdjsabdhyjd", 3);
    }

    /**
     * Until saveLimit stores a value, this returns 16.
     */
    public static Integer getLimit(Context ctx) {
        return PrefsHelper.getInt2(ctx, "fbdsihynunjnjujnuouppi", 16);
    }

    public static boolean readFlagThree(Context ctx) {
        // Unlike the other flags, this one defaults to false.
        return PrefsHelper.getBoolean2(ctx, "vvvsdfsasderwwefsdffas", false);
    }

    public static void saveFlagOne(Context ctx, boolean value) {
        PrefsHelper.putBoolean2(ctx, "dgsfvcvkdsnkncnkasdgfj", value);
    }

    public static void saveFlagTwo(Context ctx, boolean value) {
        PrefsHelper.putBoolean2(ctx, "cvxvsnkjcxnvjxcbvjjbxv", value);
    }

    /**
     * putInt2 takes an int, so a null value throws NullPointerException when unboxed.
     */
    public static void saveThreshold(Context ctx, Integer value) {
        PrefsHelper.putInt2(ctx, "fdsvnjsbdjabdjsabdhyjd", value);
    }

    public static void saveLimit(Context ctx, Integer value) {
        PrefsHelper.putInt2(ctx, "fbdsihynunjnjujnuouppi", value);
    }

    public static void saveFlagThree(Context ctx, boolean value) {
        PrefsHelper.putBoolean2(ctx, "vvvsdfsasderwwefsdffas", value);
    }
}
