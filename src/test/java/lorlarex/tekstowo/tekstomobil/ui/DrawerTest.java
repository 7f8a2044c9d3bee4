/*
 * Goes through the main screen's navigation drawer row by row, using TestSupport.tap so Butter
 * Knife's debounced clicks fire every time. Opening and closing is driven by settle, since the
 * drawer only slides when computeScroll is called. Rows that leave the app are checked by the
 * intent they start, which Robolectric records instead of launching; rows that open the app's own
 * screens are followed by building the recorded intent into the next activity, one screen after
 * another.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.ui.settings.AboutActivity;
import lorlarex.tekstowo.tekstomobil.ui.settings.PrivacyPolicyActivity;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The menu icon opens the drawer with the keyboard put away and back closes it first; each row does its job
     * and the footer shows the version.
     */
    @Test
    public void drawerOpensClosesAndEachRowDoesItsJob() {
        MainActivity activity = TestSupport.launchMain(null);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // resetSearch shows the keyboard, so the drawer's hiding of it can be seen below.
        activity.resetSearch();
        assertTrue(keyboard.isSoftInputVisible());

        TestSupport.tap(activity.findViewById(R.id.menuIcon));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        assertFalse(keyboard.isSoftInputVisible());
        // The second child of the DrawerLayout holds the drawer's contents, where the version
        // label is expected.
        assertTrue(TestSupport.shownTexts(drawer.getChildAt(1)).contains(activity.getString(R.string.info_version) + " 1.2.5"));
        // Back is sent as a down and up pair, as a key press gives; it must close the drawer
        // without finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        TextView autoPlayLabel = activity.findViewById(R.id.switchItem);
        // Auto-play starts on; each tap flips the stored setting and the label together.
        assertEquals(activity.getString(R.string.all_on), autoPlayLabel.getText().toString());
        TestSupport.tap(activity.findViewById(R.id.autoPlayYoutubeOption));
        assertFalse(AppSettings.isAutoPlayYoutube(activity));
        assertEquals(activity.getString(R.string.all_off), autoPlayLabel.getText().toString());
        TestSupport.tap(activity.findViewById(R.id.autoPlayYoutubeOption));
        assertTrue(AppSettings.isAutoPlayYoutube(activity));
        assertEquals(activity.getString(R.string.all_on), autoPlayLabel.getText().toString());

        TestSupport.tap(activity.findViewById(R.id.songsPushOption));
        // Each read takes the start off Robolectric's queue, so the next read sees only a later
        // start.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        // The package name goes in the extra that the system's notification settings screen reads.
        assertEquals(activity.getPackageName(), started.getStringExtra("android.provider.extra.APP_PACKAGE"));

        TestSupport.tap(activity.findViewById(R.id.playLayout));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Rating opens the market: scheme for this package.
        assertEquals("market://details?id=" + activity.getPackageName(), started.getDataString());
        // With checking on, Robolectric throws when no activity resolves the intent, as on a
        // device without a store app; the row must then show an error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TestSupport.tap(activity.findViewById(R.id.playLayout));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        // Turned off again so the later starts in this test are not checked.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        TestSupport.tap(activity.findViewById(R.id.shareOption));
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("text/plain", started.getType());
        // The shared text is the app's store page link.
        assertEquals("https://play.google.com/store/apps/details?id=lorlarex.tekstowo.tekstomobil",
                started.getStringExtra(Intent.EXTRA_TEXT));

        TestSupport.tap(activity.findViewById(R.id.privacyPolicyOption));
        // Each screen opened here is built from its recorded intent, so the chain goes privacy
        // policy, then About, then the rules page.
        Activity privacy = startNext(activity, PrivacyPolicyActivity.class);
        TestSupport.tap(privacy.findViewById(R.id.aboutOption));
        Activity about = startNext(privacy, AboutActivity.class);
        TestSupport.tap(about.findViewById(R.id.regulationsButton));
        started = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://www.tekstowo.pl/regulamin.html", started.getDataString());
    }

    /** Runs the frames of the drawer's slide: Robolectric draws nothing, so nothing else calls computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 30 frames of 16 ms move the clock by 480 ms, which the open and close checks show is
        // enough for the slide to finish either way.
        for (int frame = 0; frame < 30; frame++) {
            drawer.computeScroll();
            TestSupport.idleFor(16);
        }
    }

    /** Builds the activity that from just started, checking it is the expected screen. */
    private static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // Takes the recorded start off the queue; with nothing started it is null and the next
        // line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
