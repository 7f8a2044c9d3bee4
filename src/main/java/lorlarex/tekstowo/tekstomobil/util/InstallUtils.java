package lorlarex.tekstowo.tekstomobil.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Utility class that provides application-related helper methods,
 * including calculations based on install date and basic decryption operations.
 *
 * <p>Currently includes:
 * <ul>
 *     <li>Calculation of days since app installation</li>
 *     <li>Decryption using XOR cipher (see {@link XorDecoder})</li>
 *     <li>Mapping of size levels to text sizes</li>
 * </ul>
 */
public final class InstallUtils
{
	/**
	 * Returns the number of full days that have passed since the app was installed,
	 * counting the installation day as day 1.
	 *
	 * @param context Application context used to access package info.
	 * @return Number of days since installation, including the installation day,
	 *         or 0 if the package info cannot be read.
	 */
	public static long getDaysSinceInstall(Context context)
	{
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			long installTime = packageInfo.firstInstallTime;
			Calendar installCalendar = getMidnightCalendar();
			// Days from install time to today's local midnight, rounded up, plus one, so each
			// midnight since the install adds one. Installed at 18:00 three days before today: 2
			// days 6 h rounds up to 3, so 4. An install earlier today gives a negative span of
			// under a day that rounds up to 0, so 1.
			long diffInMillis = installCalendar.getTimeInMillis() - installTime;
			return TimeUnit.MILLISECONDS.toDays(diffInMillis + TimeUnit.DAYS.toMillis(1) - 1) + 1;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Decodes a Base64 string that was XOR-encrypted with the built-in key.
	 *
	 * @param toDecode Base64-encoded, XOR-encrypted string.
	 * @return The decrypted string.
	 */
	public static String decryptString(String toDecode)
	{
		// The key is fixed, so the same input always gives the same output.
		String decodedStr = XorDecoder.decodeBase64Xor(toDecode, "ZZwyOFSWCD");
		return decodedStr;
	}

	/**
	 * Returns a calendar set to the current date's midnight in local time.
	 *
	 * @return Midnight calendar instance.
	 */
	private static Calendar getMidnightCalendar()
	{
		Calendar midnight = Calendar.getInstance(Locale.getDefault());
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		return midnight;
	}

	/**
	 * Maps a size level from 0 to 10 to a text size.
	 * Any other level gives 14.
	 *
	 * @param level Size level.
	 * @return Corresponding text size.
	 */
	public static int getSizeForLevel(int level)
	{
		// Level 2 has no case and falls to the default, 14, which fits between 13 and 15.
		switch (level) {
			case 0: return 12;
			case 1: return 13;
			case 3: return 15;
			case 4: return 16;
			case 5: return 18;
			case 6: return 20;
			case 7: return 22;
			case 8: return 25;
			case 9: return 27;
			case 10: return 30;
			default: return 14;
		}
	}
}
