/*
 * Checks when EndlessScrollListener asks for the next page on a downward scroll. The layout
 * manager reports a fixed first visible position, child count and item count, and the listener
 * gives fixed loading and last-page answers. loads() counts the calls to loadNextPage for one
 * scroll.
 */
package lorlarex.tekstowo.tekstomobil.util;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EndlessScrollListenerTest {

    /** How often the next page is asked for on one scroll, for a list in the given state. */
    private static int loads(int first, int visible, int total, boolean loading, boolean lastPage) {
        // An array, so the anonymous listener can increment it; a plain local would have to be
        // effectively final.
        int[] loads = {0};
        LinearLayoutManager layout = new LinearLayoutManager(RuntimeEnvironment.getApplication()) {
            @Override
            public int getChildCount() {
                return visible;
            }

            @Override
            public int getItemCount() {
                return total;
            }

            @Override
            public int findFirstVisibleItemPosition() {
                return first;
            }
        };
        // Scrolled once by 10 px downward with a null RecyclerView, so the listener must decide
        // from the layout manager alone.
        new EndlessScrollListener(layout) {
            @Override
            protected void loadNextPage() {
                loads[0]++;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        }.onScrolled(null, 0, 10);
        return loads[0];
    }

    @Test
    public void asksForTheNextPageOnlyAtTheEndOfAFullIdleList() {
        // First visible item 25 plus 5 shown reaches item 30, the end of the list, so one load; 55
        // + 5 = 60 works the same way.
        assertEquals(1, loads(25, 5, 30, false, false));
        assertEquals(1, loads(55, 5, 60, false, false));
        // 20 + 5 = 25 of 30 does not reach the end, so no load.
        assertEquals(0, loads(20, 5, 30, false, false));
        // A 12-item list shown whole is not asked for more even though its end is visible, while
        // the lists of 30 and 60 above are.
        assertEquals(0, loads(0, 12, 12, false, false));
        // A first position of -1 with nothing shown gives no load.
        assertEquals(0, loads(-1, 0, 30, false, false));
        // A load already running, or the last page reached, blocks the load.
        assertEquals(0, loads(25, 5, 30, true, false));
        assertEquals(0, loads(25, 5, 30, false, true));
    }
}
