/*
 * Exercises the favourites tab end to end. Rows come from FavDao in the application's database,
 * which the test writes and reads on RxJava's io scheduler and blocks on. The test saves entries
 * behind the fragment's back, so the list only changes when the tab is shown or refreshed.
 * Gestures are sent as real MotionEvents through drag(). await() keeps the main looper's clock
 * moving while it polls, because list layouts wait for later frames.
 */
package lorlarex.tekstowo.tekstomobil.ui.fav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import lorlarex.tekstowo.tekstomobil.MyApplication;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class FavListFragmentTest {

    /**
     * The DAO of the application's own database, so the fragment sees what the test writes.
     */
    private final FavDao dao = ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase().favDao();

    private void save(String href, String artist, String title, boolean both) {
        FavEntity fav = FavEntity.builder().withHref(href).withArtist(artist).withTitle(title)
                .withVideo(both).withTranslation(both).build();
        // The insert runs on the io scheduler and blockingGet waits for it, so the row exists when
        // save returns.
        Single.fromCallable(() -> dao.insert(fav)).subscribeOn(Schedulers.io()).blockingGet();
    }

    private List<FavEntity> saved() {
        return Single.fromCallable(dao::getAll).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** A finger pressed at (fromX, fromY), moved to (toX, toY) in five steps and lifted. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // One down time serves the whole gesture; each later event uses the current uptime as its
        // event time.
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // Five moves 16 ms apart, each a further fifth of the way: from (300, 20) to (60, 22), x
        // goes 252, 204, 156, 108, 60.
        for (int i = 1; i <= 5; i++) {
            TestSupport.idleFor(16);
            view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, toY, 0));
        // A second of idle lets settle animations finish before the caller checks.
        TestSupport.idleFor(1000);
    }

    /** Waits for the condition while the main looper's clock runs on (list layouts wait for the next frame). */
    private static void await(BooleanSupplier condition) {
        // Each poll first advances the clock 20 ms, so queued frames and delayed posts run.
        TestSupport.waitUntil(() -> {
            TestSupport.idleFor(20);
            return condition.getAsBoolean();
        });
    }

    /** Whether the row's cancel and delete buttons lie within the row, dragged out from past its right edge. */
    private static boolean buttonsShown(View row) {
        // The buttons' parent sits past the row's right edge until it is dragged in; a right edge
        // within the row's width means the buttons slid in.
        return ((View) row.findViewById(R.id.delete).getParent()).getRight() <= row.getWidth();
    }

    /**
     * The favourites tab lists the saved songs (reloaded when shown and on pull-to-refresh), a tap opens the song
     * screen from its page, a row dragged left offers cancel and delete, and an empty list says so.
     */
    @Test
    public void favouritesTabListsOpensAndDeletes() throws Exception {
        TestSupport.startSite();
        MainActivity main = TestSupport.launchMain(null);
        // Saved after launch with video and translation both set; showing tab 1 loads it.
        save("/piosenka,nocne_latarnie,swiatlo_na_rogu.html", "Nocne Latarnie", "Światło na rogu", true);
        TestSupport.tap(main.findViewById(R.id.tab_1));
        View tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FavListFragment).findFirst().get().getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        View first = list.getChildAt(0);
        assertTrue(TestSupport.shownTexts(first).containsAll(List.of("Nocne Latarnie", "Światło na rogu")));
        assertTrue(first.findViewById(R.id.videoCheck).isShown() && first.findViewById(R.id.translationCheck).isShown());

        // The second song is saved while the tab is already shown, so it appears only after the
        // pull-to-refresh.
        save("/piosenka,anna_wrzos,list_do_jesieni.html", "Anna Wrzos", "List do jesieni", false);
        SwipeRefreshLayout refresh = tab.findViewById(R.id.swipeToRefresh);
        // A drag of 380 px down from near the top puts the refresh layout into its refreshing
        // state.
        drag(refresh, 160, 20, 160, 400);
        assertTrue(refresh.isRefreshing());
        // Robolectric skips the spinner's end-of-animation callback that hands a pull to the listener: call it as it would
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> list.getChildCount() == 2);
        View second = list.getChildAt(1);
        assertFalse(refresh.isRefreshing());
        assertEquals("Anna Wrzos", ((TextView) second.findViewById(R.id.artist)).getText().toString());
        assertFalse(second.findViewById(R.id.videoCheck).isShown() || second.findViewById(R.id.translationCheck).isShown());

        // Tapping the first row starts the song screen, which is rebuilt here from the intent.
        list.getChildAt(0).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        SongDetailsActivity song = Robolectric.buildActivity(SongDetailsActivity.class, intent).setup().get();
        // 600 ms lets the song page load before its texts are read.
        TestSupport.idleFor(600);
        List<String> texts = TestSupport.shownTexts(song.findViewById(android.R.id.content));
        // The texts list serves as the failure message, showing what appeared instead.
        assertTrue(texts.toString(), texts.contains("Nocne Latarnie: Światło na rogu"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.contains("Czekam tu na ciebie całe życie")));
        assertTrue(song.findViewById(R.id.youtubeLayout).isShown());
        assertEquals(R.drawable.ic_favourite_on,
                shadowOf(((ImageView) song.findViewById(R.id.likeIcon)).getDrawable()).getCreatedFromResId());

        assertFalse(buttonsShown(second));
        // A leftward drag of 240 px slides the buttons in; cancel slides them out again.
        drag(second, 300, 20, 60, 22);
        assertTrue(buttonsShown(second));
        second.findViewById(R.id.cancelDelete).performClick();
        TestSupport.idleFor(1000);
        assertFalse(buttonsShown(second));
        drag(second, 300, 20, 60, 22);
        // Delete removes the row from both the list and the database, leaving the first song.
        second.findViewById(R.id.delete).performClick();
        await(() -> list.getChildCount() == 1 && saved().size() == 1);
        assertEquals("Nocne Latarnie", saved().get(0).getArtist());

        // Deleting the last song shows the empty-list message and leaves the table empty.
        drag(list.getChildAt(0), 300, 20, 60, 22);
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        await(() -> tab.findViewById(R.id.errorLayout).isShown());
        assertTrue(TestSupport.shownTexts(tab).containsAll(List.of(main.getString(R.string.fav_error_1),
                main.getString(R.string.fav_error_2))));
        assertTrue(saved().isEmpty());
    }
}
