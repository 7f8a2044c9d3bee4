/*
 * Checks the once-only rate prompt that MainActivity shows on launch, and the CommonDialog it is
 * built on. Each test first backdates the package's first install time through installed(). It
 * then launches the main screen and inspects the dialogs Robolectric has recorded.
 * ShadowDialog.getShownDialogs() keeps growing across launches within one test, so a count that
 * stays at 1 after a later launch proves no second dialog appeared.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
     * On a launch from the second day after install the rate dialog shows; its positive button opens the store
     * page and records the answer, and it doesn't show again.
     */
    @Test
    public void rateDialogShowsOnceFromTheSecondDay() {
        // Installed two days ago at 18:00; by the day count checked in the next test that is day
        // 3, past the second-day start.
        installed(2, 18);
        MainActivity activity = TestSupport.launchMain(null);
        Dialog dialog = rateDialog();
        // The expected text comes from the activity's string resource rather than a literal, so a
        // changed translation still matches.
        assertTrue(TestSupport.shownTexts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.rate_app_first)));

        // The positive button both dismisses the dialog and sets the shown flag; the store intent
        // is then taken from the activity's queue of started activities.
        TestSupport.tap(dialog.findViewById(R.id.buttonPositive));
        assertFalse(dialog.isShowing());
        assertTrue(AppSettings.isRateDialogShown(activity));
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The store link is the market scheme plus the running package name, so a changed
        // application id still matches.
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        // With the flag set, this relaunch must add no dialog, so the shown list still holds only
        // the first one.
        TestSupport.launchMain(null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** Days since install: the install day is day 1, and each midnight since the install adds one. */
    @Test
    public void daysSinceInstallCountFullDaysToMidnight() {
        Application app = RuntimeEnvironment.getApplication();
        // Installed at today's midnight: no midnight has passed since, so this is day 1.
        installed(0, 0);
        assertEquals(1, InstallUtils.getDaysSinceInstall(app));
        // Yesterday at 18:00 and yesterday at 00:00 both give 2, although the elapsed time differs
        // by 18 hours: only midnights passed are counted.
        installed(1, 18);
        assertEquals(2, InstallUtils.getDaysSinceInstall(app));
        installed(1, 0);
        assertEquals(2, InstallUtils.getDaysSinceInstall(app));
        // Three days back at 18:00 means three midnights have passed, so 1 + 3 = 4.
        installed(3, 18);
        assertEquals(4, InstallUtils.getDaysSinceInstall(app));
    }

    /** Once-only flag: no dialog before the second day; the negative button records the answer without the store. */
    @Test
    public void negativeAnswerAlsoEndsTheDialog() {
        // Day 1 is before the second day, so this launch shows no dialog at all.
        installed(0, 0);
        TestSupport.launchMain(null);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Moving the install two days back within the same test makes the next launch show the
        // dialog, so the day-1 launch must not have set the flag.
        installed(2, 0);
        MainActivity activity = TestSupport.launchMain(null);
        TestSupport.tap(rateDialog().findViewById(R.id.buttonNegative));
        assertTrue(AppSettings.isRateDialogShown(activity));
        // Unlike the positive button, the negative one starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        TestSupport.launchMain(null);
        // The day-1 launch showed nothing, so a total of 1 means only the single rate dialog ever
        // appeared.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /** The dialog's checkbox: each showing takes its own value, which calls no change listener; a tap does. */
    @Test
    public void checkboxTakesEachShowingsValue() {
        List<Boolean> changes = new ArrayList<>();
        CommonDialog.DialogListener listener = new CommonDialog.DialogListener() {
            @Override
            public void onPositive() {
            }

            @Override
            public void onNegative() {
            }

            @Override
            public void onCheckboxChanged(Boolean isChecked) {
                changes.add(isChecked);
            }
        };
        // A plain Activity, built through setup(), hosts the dialog, so this test doesn't go
        // through MainActivity.
        CommonDialog dialog = new CommonDialog(Robolectric.buildActivity(Activity.class).setup().get());
        // As the asserts after each call show, the last argument sets the checkbox's state for
        // that showing; the same dialog instance is shown three times.
        dialog.showDialog("?", null, listener, "Tak", "Nie", true, true);
        CheckBox checkbox = dialog.findViewById(R.id.importantCheckbox);
        assertTrue(checkbox.isChecked());
        // Showing again with false unchecks the very CheckBox view found above.
        dialog.showDialog("?", null, listener, "Tak", "Nie", true, false);
        assertFalse(checkbox.isChecked());
        dialog.showDialog("?", null, listener, "Tak", "Nie", true, true);
        assertTrue(checkbox.isChecked());
        // None of the three state changes made by showing the dialog reached onCheckboxChanged.
        assertTrue(changes.isEmpty());
        // A click toggles the checked box to false, and that change is reported exactly once.
        checkbox.performClick();
        assertEquals(List.of(false), changes);
    }

    /** Sets the app's install time to the given hour of the day that lies daysAgo days before today (local time). */
    private static void installed(int daysAgo, int hour) {
        // Calendar.getInstance() uses the default time zone, so the hour and the midnight are
        // local.
        Calendar when = Calendar.getInstance();
        // Adding to DAY_OF_MONTH rolls over month and year ends, so daysAgo may exceed today's
        // date.
        when.add(Calendar.DAY_OF_MONTH, -daysAgo);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, 0);
        when.set(Calendar.SECOND, 0);
        when.set(Calendar.MILLISECOND, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Writes firstInstallTime into the PackageInfo that the shadow package manager serves, so
        // the app's next lookup sees the backdated time.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                when.getTimeInMillis();
    }

    /** The one dialog shown so far, checked to be the showing rate dialog. */
    private static Dialog rateDialog() {
        // Fails unless exactly one dialog has been shown in the test so far.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonDialog && dialog.isShowing());
        return dialog;
    }
}
