/*
 * Checks the app's crash screen as CustomActivityOnCrash starts it. With the library's config in
 * the intent, the restart button starts the launcher activity afresh and ends the process; without
 * the config, the button is hidden. The launcher class is read from the package manager's launch
 * intent, so the config names whatever activity the manifest marks as launcher. A temporary
 * SecurityManager turns System.exit into an exception and is restored in finally.
 */
package lorlarex.tekstowo.tekstomobil.ui.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    /**
     * Opened as CustomActivityOnCrash opens it, the crash screen's restart button restarts the app's launcher
     * activity; opened without the library's config, the button is hidden.
     */
    @Test
    @SuppressWarnings({"removal", "unchecked"})
    public void restartButtonRestartsTheLauncherActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class name comes from the launch intent; casting the result of Class.forName is the
        // unchecked cast the annotation suppresses.
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        CaocConfig config = CaocConfig.Builder.create().restartActivity(launcher).get();
        // The extras use the library's key names so the screen reads them as it would after a real
        // crash; the stack trace here is only an exception class name.
        Intent crash = new Intent(app, CrashActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", config)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CrashActivity activity = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        View restart = activity.findViewById(R.id.restartButton);
        assertTrue(restart.isShown());

        // The library ends the restart with System.exit, which must not end the test's JVM.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission allows everything, so only exit is blocked; SecurityManager is
        // deprecated for removal, hence the other suppressed warning.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the exit code can be asserted.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            TestSupport.tap(restart);
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // The restart ended with exit status 10.
            assertEquals("exit 10", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
            // Idling after the restore lets work posted by the restart run.
            TestSupport.idleFor(1_000);
        }
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        // The restart intent names MainActivity and carries the launcher category.
        assertEquals(MainActivity.class.getName(), restarted.getComponent().getClassName());
        assertTrue(restarted.hasCategory(Intent.CATEGORY_LAUNCHER));

        // Without the config extra, the screen hides the restart button.
        CrashActivity bare = Robolectric.buildActivity(CrashActivity.class, new Intent(app, CrashActivity.class)).setup().get();
        assertFalse(bare.findViewById(R.id.restartButton).isShown());
    }
}
