package lorlarex.tekstowo.tekstomobil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * A fresh install has ads on, video auto-play on, the rate dialog unanswered, text size level 3 and size 16; each
     * saved value is read back by its own getter and by no other.
     */
    @Test
    public void defaultsAndEachSettingKeepsItsOwnValue() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(AppSettings.readFlagOne(ctx));
        assertTrue(AppSettings.readFlagTwo(ctx));
        assertFalse(AppSettings.readFlagThree(ctx));
        assertEquals(3, (int) AppSettings.getThreshold(ctx));
        assertEquals(16, (int) AppSettings.getLimit(ctx));

        AppSettings.saveFlagOne(ctx, false);
        assertFalse(AppSettings.readFlagOne(ctx));
        assertTrue(AppSettings.readFlagTwo(ctx));
        AppSettings.saveFlagTwo(ctx, false);
        assertFalse(AppSettings.readFlagTwo(ctx));
        assertFalse(AppSettings.readFlagThree(ctx));
        AppSettings.saveFlagThree(ctx, true);
        assertTrue(AppSettings.readFlagThree(ctx));
        AppSettings.saveThreshold(ctx, 7);
        assertEquals(7, (int) AppSettings.getThreshold(ctx));
        assertEquals(16, (int) AppSettings.getLimit(ctx));
        AppSettings.saveLimit(ctx, 22);
        assertEquals(22, (int) AppSettings.getLimit(ctx));
        assertEquals(7, (int) AppSettings.getThreshold(ctx));
        assertFalse(AppSettings.readFlagOne(ctx));
    }
}
