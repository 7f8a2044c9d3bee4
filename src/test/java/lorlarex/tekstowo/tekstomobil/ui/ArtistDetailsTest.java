/*
 * Walks one artist screen end to end against the site server. The intent carries the artist that
 * PageParser reads from the artist's page, with a song count at the end of the label. The test
 * waits on background loads (photo, song pages) with waitUntil and on tab switches with idleFor,
 * checks what the rows and tabs show, including that the sort order survives a refresh, then opens
 * a song and leaves it through the artist icon.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.ui.artistDetails.ArtistDetailsActivity;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.parser.PageParser;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetailsTest {

    /** Name, photo, songs A–Z paged and by popularity (kept on refresh), description and discography tabs, a song and back. */
    @Test
    public void showsArtistSongsTabsAndSong() throws Exception {
        TestSupport.startSite();
        // The count at the end of the label, 45, is what the first tab shows in brackets below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArtistDetailsActivity.class).putExtra(
                "ARTIST_DETAILS_KEY", PageParser.parseArtist(Jsoup.connect(
                        "https://www.tekstowo.pl/wykonawca,kapela_spod_mostu.html").get(), "Kapela Spod Mostu (45)"));
        ArtistDetailsActivity activity = Robolectric.buildActivity(ArtistDetailsActivity.class, intent).setup().get();
        ImageView photo = activity.findViewById(R.id.artistImage);
        // Waits until the image view holds a bitmap, the sign that the photo has loaded.
        TestSupport.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable);
        // The trailing space is part of the shown name.
        assertEquals("Kapela Spod Mostu ", ((TextView) activity.findViewById(R.id.artistName)).getText().toString());
        assertEquals(List.of(activity.getString(R.string.artist_tab_0) + " (45)"),
                TestSupport.shownTexts(activity.findViewById(R.id.tab_0)));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // 30 rows is the first page; the artist has 45 songs in all.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals(List.of("1.", "Kapela Spod Mostu", "Przyśpiewka 1"), TestSupport.shownRow(list, 0));
        // Alphabetical order compares numbered titles as text, so number 10 follows number 1 in
        // the second row.
        assertEquals("Przyśpiewka 10", TestSupport.shownRow(list, 1).get(2));
        // Showing the last row of the first page makes the list fetch the next one, bringing the
        // count to 45 (30 + 15).
        TestSupport.shownRow(list, 29);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 45);
        // Switching to popularity reloads from the first page, so the count drops back to 30.
        activity.findViewById(R.id.popularLabel).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        // By popularity the second row is number 2, not the alphabetical number 10.
        assertEquals("Przyśpiewka 2", TestSupport.shownRow(list, 1).get(2));
        // Calls the refresh listener the layout holds, the call a pull gesture ends in; the reload
        // must keep the popularity order.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(R.id.swipeToRefresh), "mListener").onRefresh();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("Przyśpiewka 2", TestSupport.shownRow(list, 1).get(2));
        activity.findViewById(R.id.alphabetLabel).performClick();
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 30);
        // Back in A–Z order, number 10 returns to second place.
        assertEquals("Przyśpiewka 10", TestSupport.shownRow(list, 1).get(2));

        ViewPager pager = activity.findViewById(R.id.viewPager);
        activity.findViewById(R.id.tab_1).performClick();
        TestSupport.idleFor(1_000);
        assertEquals(1, pager.getCurrentItem());
        // The clicked tab's marker must follow the page change.
        assertTrue(active(activity, R.id.tab_1));
        assertTrue(TestSupport.shownTexts(pager).contains("Kapela podwórkowa ze Śląska; gra od trzydziestu lat."));
        // Setting the page directly, as a swipe does, must move the tab marker too, the reverse of
        // a tab click.
        pager.setCurrentItem(2);
        TestSupport.idleFor(1_000);
        assertTrue(active(activity, R.id.tab_2));
        assertTrue(TestSupport.shownTexts(pager).toString().contains("Przyśpiewki (2005)"));

        activity.findViewById(R.id.tab_0).performClick();
        TestSupport.idleFor(1_000);
        // The first song row starts the song screen; the wait allows that start to come after
        // loading.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent song = shadowOf(activity).getNextStartedActivity();
        assertEquals(SongDetailsActivity.class.getName(), song.getComponent().getClassName());
        SongDetailsActivity songScreen = Robolectric.buildActivity(SongDetailsActivity.class, song).setup().get();
        // On a song screen opened from an artist, the artist icon finishes the screen instead of
        // opening the artist again.
        songScreen.findViewById(R.id.artistIcon).performClick();
        // lets ButterKnife's click debouncer re-enable clicks, for the next test in this sandbox
        TestSupport.idleFor(100);
        assertTrue(songScreen.isFinishing());
        assertNull(shadowOf(songScreen).getNextStartedActivity());
    }

    private static boolean active(ArtistDetailsActivity activity, int tab) {
        // A tab counts as active when its indicator view is visible.
        return activity.findViewById(tab).findViewById(R.id.tabActiveView).getVisibility() == View.VISIBLE;
    }
}
