/*
 * Covers the remove-ads purchase on the main screen, the ad banner, and the in-app review flow
 * that a search starts. Ownership of the product is switched with Billing.setOwnedForTest.
 * notOwned() resets ownership after each test, so no test starts with the product owned. Failures
 * and completions are observed as log entries under the FirebaseCrashlytics tag, matched by the
 * message of the recorded throwable.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.solovyev.android.checkout.Billing;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class StoreAndAdsTest {

    /**
     * Product id of the ad removal, used both to grant ownership and to reset it.
     */
    private static final String REMOVE_ADS = "teksto.removeads";

    @After
    public void notOwned() {
        Billing.setOwnedForTest(REMOVE_ADS, false);
    }

    /**
     * The unpaid inventory offers ad removal; a tap runs the purchase flow, which ends unpaid and changes nothing;
     * once the product is owned, the next load removes the ads; with no inventory a tap shows the payment toast.
     */
    @Test
    public void removeAdsFollowsTheInventory() {
        MainActivity activity = TestSupport.launchMain(null);
        TextView label = activity.findViewById(R.id.removeAdsLabel);
        View adContainer = activity.findViewById(R.id.adContainer);
        // While the product is unowned, the label offers removal and the promo is visible.
        assertEquals(activity.getString(R.string.remove_ads), label.getText().toString());
        assertTrue(activity.findViewById(R.id.removeAdsPromo).getVisibility() == View.VISIBLE);

        // The tap runs the purchase flow; with no store it records the billing error and leaves
        // the label, the ads and the ads setting as they were.
        TestSupport.tap(activity.findViewById(R.id.removeAdsOption));
        assertTrue(recorded("Billing unavailable: there is no store"));
        assertEquals(activity.getString(R.string.remove_ads), label.getText().toString());
        assertEquals(View.VISIBLE, adContainer.getVisibility());
        assertTrue(AppSettings.isAdsEnabled(activity));

        // Once the product is owned, the same tap loads an inventory that thanks the user, hides
        // the ad container, its shadow and the promo, and turns the ads setting off.
        Billing.setOwnedForTest(REMOVE_ADS, true);
        TestSupport.tap(activity.findViewById(R.id.removeAdsOption));
        assertEquals(activity.getString(R.string.remove_ads_thank_you), label.getText().toString());
        assertEquals(View.GONE, adContainer.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adContainerShadow).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.removeAdsPromo).getVisibility());
        assertFalse(AppSettings.isAdsEnabled(activity));

        // The stand-in always supports in-app billing, so the state an unsupported one leaves is set here.
        ReflectionHelpers.setField(activity, "inventory", null);
        // With both fields cleared, the tap takes the no-inventory path, which shows the payment
        // toast.
        ReflectionHelpers.setField(activity, "purchaseInProgress", false);
        TestSupport.tap(activity.findViewById(R.id.removeAdsOption));
        assertEquals("There was a problem with payments. Check the internet connection and try again",
                ShadowToast.getTextOfLatestToast());
    }

    /**
     * With ads on and a network a banner goes into the ad container (hidden, as none is served) and tab taps
     * still switch pages; with ads off no ad view is made.
     */
    @Test
    public void bannerGoesInOnlyWithAdsOn() {
        MainActivity activity = TestSupport.launchMain(null);
        ViewGroup adContainer = activity.findViewById(R.id.adContainer);
        // With ads on, exactly one child is added: a PublisherAdView that stays GONE because no ad
        // is served.
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof PublisherAdView);
        assertEquals(View.GONE, adContainer.getChildAt(0).getVisibility());
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Tab taps still move the pager to pages 2 and 1 with the banner in place.
        TestSupport.tap(activity.findViewById(R.id.tab_2));
        assertEquals(2, pager.getCurrentItem());
        TestSupport.tap(activity.findViewById(R.id.tab_1));
        assertEquals(1, pager.getCurrentItem());

        Billing.setOwnedForTest(REMOVE_ADS, true);
        // A new launch with the product owned adds no ad view and hides the container.
        MainActivity adsOff = TestSupport.launchMain(null);
        assertEquals(0, ((ViewGroup) adsOff.findViewById(R.id.adContainer)).getChildCount());
        assertEquals(View.GONE, adsOff.findViewById(R.id.adContainer).getVisibility());
    }

    /** Once the review info has arrived, a search launches the review flow, which completes at once. */
    @Test
    public void searchLaunchesTheReviewFlow() {
        TestSupport.startSite();
        MainActivity activity = TestSupport.launchMain(null);
        // Launching alone doesn't complete the review flow; the search does.
        assertFalse(recorded("In app review Complete"));
        ((EditText) activity.findViewById(R.id.searchTitle)).setText("światło");
        TestSupport.tap(activity.findViewById(R.id.searchIcon));
        assertTrue(recorded("In app review Complete"));
    }

    /** Whether the app's crash reporter recorded an exception with this message. */
    private static boolean recorded(String message) {
        // Scans every log entry under the tag and skips entries without a throwable.
        return ShadowLog.getLogsForTag("FirebaseCrashlytics").stream()
                .anyMatch(item -> item.throwable != null && message.equals(item.throwable.getMessage()));
    }
}
