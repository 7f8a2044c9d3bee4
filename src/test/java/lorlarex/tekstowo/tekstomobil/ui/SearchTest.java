/*
 * Drives the search tab of MainActivity through its artist and title fields and three triggers:
 * the search icon and the keyboard search action on either field. Every test starts the site,
 * launches the main screen and keeps the SearchFragment's RecyclerView in list. rows() reads that
 * list's adapter count, which also includes a loading row while a next page is fetched. Paging is
 * started by binding the last row through TestSupport.shownRow, after which the test waits for the
 * count to grow. Private state of the fragment and of SwipeRefreshLayout is reached through
 * Robolectric's ReflectionHelpers.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.model.SongInfo;
import lorlarex.tekstowo.tekstomobil.ui.artistDetails.ArtistDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        TestSupport.startSite();
        activity = TestSupport.launchMain(null);
        // The list is looked up once; the same RecyclerView serves every search within a test.
        list = page().findViewById(R.id.recyclerView);
    }

    /** Artist and title through the search bar give the catalogue's song, paged 30 a page, refreshable. */
    @Test
    public void searchesByArtistAndTitleWithPagingAndRefresh() {
        // resetSearch brings up the soft keyboard, and a search from the icon hides it again.
        activity.resetSearch();
        assertTrue(keyboardShown());
        search("latarnie", "światło", R.id.searchIcon);
        assertFalse(keyboardShown());
        TestSupport.waitUntil(() -> rows() > 0);
        assertEquals(1, rows());
        // The first row's texts in order: the VIDEO marker, then the artist, then the title.
        assertEquals(List.of("VIDEO", "Nocne Latarnie", "Światło na rogu"), TestSupport.shownRow(list, 0));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.translationCheck).isShown());

        search("kapela", "przyśpiewka", R.id.searchIcon);
        // A query with many matches fills the first page with 30 rows.
        TestSupport.waitUntil(() -> rows() == 30);
        assertEquals(List.of("Kapela Spod Mostu", "Przyśpiewka 1"), TestSupport.shownRow(list, 0));
        // Showing the last row requests page 2, which brings the count to 45, that is 30 plus 15.
        TestSupport.shownRow(list, rows() - 1);
        TestSupport.waitUntil(() -> rows() == 45);
        assertEquals(List.of("VIDEO", "Kapela Spod Mostu", "Przyśpiewka 45"), TestSupport.shownRow(list, 44));
        // Showing the last row again after the final page must fetch nothing, so the count stays
        // at 45 after half a second.
        TestSupport.shownRow(list, rows() - 1);
        TestSupport.idleFor(500);
        assertEquals(45, rows());
        assertEquals(View.GONE, page().findViewById(R.id.errorLayout).getVisibility());

        SwipeRefreshLayout swipe = page().findViewById(R.id.swipeToRefresh);
        swipe.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private field and called
        // directly, as a pull would; the list drops back to the first page's 30 rows and the
        // spinner stops.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        TestSupport.waitUntil(() -> rows() == 30);
        assertFalse(swipe.isRefreshing());

        // pagers that list four pages where there are two: the empty page 3 only drops the loading row
        ReflectionHelpers.setField(fragment(), "totalPages", 4);
        // With four pages claimed, reaching the end of the 30 rows loads page 2 again.
        TestSupport.shownRow(list, rows() - 1);
        TestSupport.waitUntil(() -> rows() == 45);
        // Set again after page 2 has loaded, so that page 3 is still requested.
        ReflectionHelpers.setField(fragment(), "totalPages", 4);
        list.scrollBy(0, 10_000); // a drag asks for page 3 at once, before the main looper can run its answer
        // 46 is the 45 rows plus the loading row added for page 3.
        assertEquals(46, rows());
        // The empty answer only removes the loading row; no error view appears.
        TestSupport.waitUntil(() -> rows() == 45);
        assertEquals(View.GONE, page().findViewById(R.id.errorLayout).getVisibility());
    }

    /** No match, no network and a tap on the message. */
    @Test
    public void showsNoResultsAndOfflineTextsAndTapFocusesTitle() {
        // Started from the title field's keyboard action; the wait then checks for both lines of
        // the no-results message.
        search("latarnie", "nieistniejący", R.id.searchTitle);
        TestSupport.waitUntil(() -> message().contains(activity.getString(R.string.search_no_results_1)));
        assertTrue(message().contains(activity.getString(R.string.search_no_results_2)));

        // Clearing the active network makes the next search show the offline message straight
        // away, with no wait.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search("latarnie", "światło", R.id.searchIcon);
        assertEquals(List.of(activity.getString(R.string.error_internet_connection_1),
                activity.getString(R.string.error_internet_connection_2)), message());
        TestSupport.idleFor(1_000);
        // After a further second, still no rows have arrived.
        assertEquals(0, rows());

        // Focus goes to the artist field first, so the tap on the message has to move it to the
        // title field.
        activity.findViewById(R.id.searchArtist).requestFocus();
        page().findViewById(R.id.errorLayout).performClick();
        assertTrue(activity.findViewById(R.id.searchTitle).isFocused());
        assertTrue(keyboardShown());
    }

    /** An empty title lists artists; tapping one opens the artist screen. */
    @Test
    public void searchesByArtistOnlyAndOpensArtist() {
        // An empty title switches to artist results; each row shows the name and a labelled song
        // count.
        search("nocne", "", R.id.searchArtist);
        TestSupport.waitUntil(() -> rows() > 0);
        // The artist name is shown with a trailing space, which the match keeps.
        assertEquals(List.of("Nocne Latarnie ", activity.getString(R.string.artist_item_songs_count) + ": (3)"), TestSupport.shownRow(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtistDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The artist travels as a SongInfo under ARTIST_DETAILS_KEY; its title holds the name with
        // the count, and its translator field holds the artist page path.
        SongInfo artist = (SongInfo) intent.getSerializableExtra("ARTIST_DETAILS_KEY");
        assertEquals("Nocne Latarnie (3)", artist.getTitle());
        assertEquals("/piosenki_artysty,nocne_latarnie.html", artist.getTranslator());
    }

    /**
     * Finds the SearchFragment among the attached fragments; get() throws NoSuchElementException
     * if there is none.
     */
    private SearchFragment fragment() {
        return (SearchFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
    }

    private View page() {
        return fragment().getView();
    }

    /** Types both fields and starts the search from the icon or from a field's keyboard action. */
    private void search(String artist, String title, int via) {
        ((EditText) activity.findViewById(R.id.searchArtist)).setText(artist);
        ((EditText) activity.findViewById(R.id.searchTitle)).setText(title);
        View view = activity.findViewById(via);
        // Text fields are triggered through onEditorAction with IME_ACTION_SEARCH, and any other
        // view through a click.
        if (view instanceof EditText) {
            ((EditText) view).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            view.performClick();
        }
        // Advances the main looper 100 ms after the trigger before the caller checks anything.
        TestSupport.idleFor(100);
    }

    private boolean keyboardShown() {
        return shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    /**
     * The texts shown inside the error layout, in the order TestSupport collects them.
     */
    private List<String> message() {
        return TestSupport.shownTexts(page().findViewById(R.id.errorLayout));
    }
}
