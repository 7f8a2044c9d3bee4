/*
 * Drives the year and month ranking tabs of the main screen against the site server. Each tab's
 * list is reached through the pager adapter's fragment for that page, and further pages load as
 * rows near the end are shown. An observer logs every insert into the month list to check which
 * kinds of row arrive as pages are fetched, and the last row opened must carry the instrumental
 * flag into the song screen.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.model.SongMeta;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /** The month and year tabs load their rankings page by page; an instrumental song opens flagged. */
    @Test
    public void loadsRankingsPageByPageAndOpensInstrumentalSong() {
        TestSupport.startSite();
        MainActivity activity = TestSupport.launchMain(null);
        ViewPager pager = activity.findViewById(R.id.viewPager);

        activity.findViewById(R.id.tab_3).performClick();
        TestSupport.idleFor(1_000);
        // Page 3 holds the yearly ranking; its first page is 30 rows.
        RecyclerView year = list(pager, 3);
        TestSupport.waitUntil(() -> year.getAdapter().getItemCount() == 30);
        // The same song tops both rankings, so one expected row serves both tabs.
        List<String> first = List.of("1.", "VIDEO", "Nocne Latarnie", "Światło na rogu");
        assertEquals(first, TestSupport.shownRow(year, 0));

        activity.findViewById(R.id.tab_2).performClick();
        TestSupport.idleFor(1_000);
        assertEquals(2, pager.getCurrentItem());
        RecyclerView month = list(pager, 2);
        TestSupport.waitUntil(() -> month.getAdapter().getItemCount() == 30);
        assertEquals(first, TestSupport.shownRow(month, 0));
        List<Integer> spinners = new ArrayList<>();
        month.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert is logged by its start: as is when the first inserted row has view
                // type 0, negated otherwise, so any insert of another type would show in the list.
                spinners.add(month.getAdapter().getItemViewType(start) == 0 ? start : -start);
            }
        });
        for (int rows = 30; rows <= 90; rows += 30) {
            int shown = rows;
            TestSupport.shownRow(month, rows - 1);
            // Needing more than rows + 1 items means, for 30 shown, 32 or more, so a single extra
            // row at 31 does not end the wait.
            TestSupport.waitUntil(() -> month.getAdapter().getItemCount() > shown + 1);
        }
        // Exactly two inserts were seen, at rows 30 and 60, both starting with a type-0 row.
        assertEquals(List.of(30, 60), spinners);
        assertEquals(List.of("94.", "INSTRUMENTAL", "Bursztynowy Kwartet", "Preludium w deszczu"),
                TestSupport.shownRow(month, 93));

        month.findViewHolderForAdapterPosition(93).itemView.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongDetailsActivity.class.getName(), song.getComponent().getClassName());
        // The instrumental flag reaches the song screen as an intent extra, beside the song's
        // meta.
        assertTrue(song.getBooleanExtra("INSTRUMENTAL_KEY", false));
        // For this song the meta's album holds artist and title joined with ": ".
        assertEquals("Bursztynowy Kwartet: Preludium w deszczu",
                ((SongMeta) song.getSerializableExtra("SONG_DETAILS_KEY")).getAlbum());
    }

    private static RecyclerView list(ViewPager pager, int page) {
        // getItem returns the fragment the adapter holds, whose view exists once its page has been
        // shown.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.recyclerView);
    }
}
