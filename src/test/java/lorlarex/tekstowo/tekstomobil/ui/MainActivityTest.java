/*
 * Launches the main screen the way the launcher does and checks that it came up whole: the
 * application object is the app's own class, all four tab titles are among the shown texts, both
 * search fields are visible, and the footer shows the version.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorlarex.tekstowo.tekstomobil.MyApplication;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The launcher screen starts through the manifest's Application with the search bar, tabs and footer. */
    @Test
    public void startsWithSearchBarTabsAndFooter() {
        MainActivity activity = TestSupport.launchMain(null);

        // The manifest's application class was used, so its onCreate set up the database and
        // billing before the activity started.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        List<String> texts = TestSupport.shownTexts(activity.findViewById(R.id.activityView));
        // containsAll ignores order, and the shown texts are printed as the message when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of(activity.getString(R.string.main_tab_0),
                activity.getString(R.string.main_tab_2), activity.getString(R.string.main_tab_1),
                activity.getString(R.string.main_tab_top_year))));
        assertTrue(activity.findViewById(R.id.searchArtist).isShown());
        assertTrue(activity.findViewById(R.id.searchTitle).isShown());
        assertEquals(activity.getString(R.string.info_version) + " 1.2.5",
                ((TextView) activity.findViewById(R.id.footerText)).getText().toString());
    }
}
