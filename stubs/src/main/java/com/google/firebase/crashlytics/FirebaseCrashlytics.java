// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics). Nothing is
// sent anywhere: recorded exceptions go to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        // Kept in memory only; the real setting is saved across app runs.
        collectionEnabled = enabled;
    }

    /**
     * Writes the exception to the Android log while collection is enabled.
     */
    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            Log.e(TAG, "Recorded exception", throwable);
        }
    }
}
