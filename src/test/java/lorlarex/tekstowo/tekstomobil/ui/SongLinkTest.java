/*
 * Checks that MainActivity passes a song link on to SongDetailsActivity, whether the link arrives
 * as ACTION_VIEW data or as a SONG extra. open() creates MainActivity step by step, so the full
 * logo can be checked before start. It then waits for the started intent and builds the song
 * screen from it; the logo must be gone a second later.
 */
package lorlarex.tekstowo.tekstomobil.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.ui.songDetails.SongDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class SongLinkTest {

    private static final String LINK = "https://www.tekstowo.pl/piosenka,nocne_latarnie,swiatlo_na_rogu.html";

    /** Starts the main screen with the intent and returns the song screen it opens, checking the logo on the way. */
    private static SongDetailsActivity open(Intent intent) {
        // Only create() runs at first, so the logo's visibility is checked before start and
        // resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fullLogo).getVisibility());
        controller.start().postCreate(null).resume().visible();
        // The wait only peeks at the intent, so it stays queued for getNextStartedActivity below.
        TestSupport.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Artist and title are joined into one string, so a single assert checks both extras.
        assertEquals("Nocne Latarnie|Światło na rogu", started.getStringExtra("ARTIST_KEY") + "|" + started.getStringExtra("TITLE_KEY"));
        TestSupport.idleFor(1000);
        assertEquals(View.GONE, main.findViewById(R.id.fullLogo).getVisibility());
        // Robolectric doesn't launch started activities by itself, so the song screen is built
        // here from the started intent.
        SongDetailsActivity song = Robolectric.buildActivity(SongDetailsActivity.class, started).setup().get();
        assertEquals("Nocne Latarnie - Światło na rogu", ((TextView) song.findViewById(R.id.songArtistAndTitle)).getText().toString());
        return song;
    }

    /** A song link as intent data, and the song of the day as the "SONG" extra, open that song's screen. */
    @Test
    public void songLinkAndSongOfTheDayOpenSongScreen() {
        TestSupport.startSite();
        SongDetailsActivity linked = open(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        // A link opened as data doesn't mark the song as the song of the day.
        assertFalse(linked.getIntent().hasExtra("SONG_OF_DAY"));

        // The SONG extra carries the same link; on this path the started intent also carries
        // SONG_OF_DAY.
        SongDetailsActivity ofTheDay = open(new Intent(Intent.ACTION_MAIN).putExtra("SONG", LINK));
        assertTrue(ofTheDay.getIntent().hasExtra("SONG_OF_DAY"));
        // Pressing back on a song of the day finishes the song screen.
        ofTheDay.onBackPressed();
        assertTrue(ofTheDay.isFinishing());
    }
}
