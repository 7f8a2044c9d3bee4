package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;
import lorlarex.tekstowo.tekstomobil.util.CommonDialog;
import lorlarex.tekstowo.tekstomobil.util.InstallUtils;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    /**
     * J11: on a launch from the second day after install the rate dialog shows; its positive button opens the store
     * page and records the answer, and it doesn't show again.
     */
    @Test
    public void rateDialogShowsOnceFromTheSecondDay() {
        installed(2, 18);
        MainActivity activity = TestSupport.launchMain(null);
        Dialog dialog = rateDialog();
        assertTrue(TestSupport.shownTexts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.rate_app_first)));

        TestSupport.tap(dialog.findViewById(R.id.buttonPositive));
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.readFlagThree(activity));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        TestSupport.launchMain(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Days since install: the install day is day 1, and each full day from the install to today's midnight adds one. */
    @Test
    public void daysSinceInstallCountFullDaysToMidnight() {
        Application app = RuntimeEnvironment.getApplication();
        installed(0, 0);
        assertEquals(1, InstallUtils.getDaysSinceInstall(app));
        installed(1, 18);
        assertEquals(1, InstallUtils.getDaysSinceInstall(app));
        installed(1, 0);
        assertEquals(2, InstallUtils.getDaysSinceInstall(app));
        installed(3, 18);
        assertEquals(3, InstallUtils.getDaysSinceInstall(app));
    }

    /** Once-only flag: no dialog before the second day; the negative button records the answer without the store. */
    @Test
    public void negativeAnswerAlsoEndsTheDialog() {
        installed(1, 18);
        TestSupport.launchMain(null);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        installed(2, 0);
        MainActivity activity = TestSupport.launchMain(null);
        TestSupport.tap(rateDialog().findViewById(R.id.buttonNegative));
        assertTrue(AppSettings.readFlagThree(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.launchMain(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Sets the app's install time to the given hour of the day that lies daysAgo days before today (local time). */
    private static void installed(int daysAgo, int hour) {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, -daysAgo);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 0);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                when.getTimeInMillis();
    }

    /** The one dialog shown so far, checked to be the showing rate dialog. */
    private static Dialog rateDialog() {
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        return dialog;
    }
}
