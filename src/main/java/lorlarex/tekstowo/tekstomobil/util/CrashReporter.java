/*
 * Keeps one Crashlytics reference, set by init, and turns on report collection. init must run
 * before logException, because crashlytics stays null until then.
 */
package lorlarex.tekstowo.tekstomobil.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

public final class CrashReporter
{
	@SuppressLint("StaticFieldLeak")
	private static CrashReporter instance;
	private static FirebaseCrashlytics crashlytics;

	private CrashReporter(Context context)
	{
	}

	/**
	 * The instance is created only once, but every call refetches the Crashlytics instance and
	 * re-enables collection. A null context throws NullPointerException.
	 */
	public static void init(Context context)
	{
		if (instance == null) {
			instance = new CrashReporter(Objects.requireNonNull(context));
		}

		crashlytics = FirebaseCrashlytics.getInstance();
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}

	public static void logException(Throwable e)
	{
		crashlytics.recordException(e);
	}
}
