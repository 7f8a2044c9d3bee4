/*
 * Checks the app's settings store on a fresh Robolectric application: the defaults first, then
 * each setter changing only its own value. Text size level and text size are separate settings, so
 * code that changes the level must save the size as well.
 */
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
        // Robolectric gives each test a new application with empty shared preferences, so these
        // are the values of a first run.
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(AppSettings.isAdsEnabled(ctx));
        assertTrue(AppSettings.isAutoPlayYoutube(ctx));
        assertFalse(AppSettings.isRateDialogShown(ctx));
        // Default level 3 matches size 16 in the level table of the song screen test.
        assertEquals(3, (int) AppSettings.getTextSizeLevel(ctx));
        assertEquals(16, (int) AppSettings.getTextSize(ctx));

        AppSettings.setAdsEnabled(ctx, false);
        assertFalse(AppSettings.isAdsEnabled(ctx));
        assertTrue(AppSettings.isAutoPlayYoutube(ctx));
        AppSettings.setAutoPlayYoutube(ctx, false);
        assertFalse(AppSettings.isAutoPlayYoutube(ctx));
        assertFalse(AppSettings.isRateDialogShown(ctx));
        AppSettings.setRateDialogShown(ctx, true);
        assertTrue(AppSettings.isRateDialogShown(ctx));
        AppSettings.saveTextSizeLevel(ctx, 7);
        assertEquals(7, (int) AppSettings.getTextSizeLevel(ctx));
        // The size is not derived from the level; it stays 16 until it is saved itself.
        assertEquals(16, (int) AppSettings.getTextSize(ctx));
        AppSettings.saveTextSize(ctx, 22);
        assertEquals(22, (int) AppSettings.getTextSize(ctx));
        assertEquals(7, (int) AppSettings.getTextSizeLevel(ctx));
        // Ads stay off after every other setting changed, so no two settings share a key.
        assertFalse(AppSettings.isAdsEnabled(ctx));
    }
}
