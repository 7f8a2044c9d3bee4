/*
 * Robolectric tests of the song screen, driven as a user would drive it. A search on the main
 * screen yields the start intent, and the test builds SongDetailsActivity from that intent itself.
 * It then taps views and reads back texts, drawable ids, started intents, saved settings and
 * favourite rows. The helpers below wrap these lookups, and waitUntil and idleFor let background
 * loading finish before each check. Settings and favourites persist across screens within one
 * test, so the order of steps matters: the second song inherits text size level 8, and auto-play
 * is switched off only after both video checks.
 */
package lorlarex.tekstowo.tekstomobil.ui.songDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubePlayer;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import lorlarex.tekstowo.tekstomobil.MyApplication;
import lorlarex.tekstowo.tekstomobil.R;
import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;
import lorlarex.tekstowo.tekstomobil.model.SongInfo;
import lorlarex.tekstowo.tekstomobil.model.SongMeta;
import lorlarex.tekstowo.tekstomobil.ui.MainActivity;
import lorlarex.tekstowo.tekstomobil.ui.SearchFragment;
import lorlarex.tekstowo.tekstomobil.ui.artistDetails.ArtistDetailsActivity;
import lorlarex.tekstowo.tekstomobil.util.AppSettings;
import lorlarex.tekstowo.tekstomobil.util.InstallUtils;

@RunWith(RobolectricTestRunner.class)
public class SongDetailsActivityTest {

    /**
     * Absolute address of the song with a video. The share and "more" intents must carry it whole,
     * and its path alone is what the favourite row stores as href.
     */
    private static final String LINK = "https://www.tekstowo.pl/piosenka,nocne_latarnie,swiatlo_na_rogu.html";

    /**
     * Runs before every test, since each screen loads its pages from the site when it opens.
     */
    @Before
    public void startSite() {
        TestSupport.startSite();
    }

    /** Searches from the main screen, taps the first hit and returns the intent of the screen it starts. */
    private static Intent openFromSearch(MainActivity main, String artist, String title) {
        ((EditText) main.findViewById(R.id.searchArtist)).setText(artist);
        ((EditText) main.findViewById(R.id.searchTitle)).setText(title);
        // Searching is asynchronous and the results list fills later, hence the wait on its item
        // count below.
        main.findViewById(R.id.searchIcon).performClick();
        // The results live in the SearchFragment's list. get() throws if no such fragment is
        // attached, which fails the test early.
        RecyclerView results = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get().getView().findViewById(R.id.recyclerView);
        TestSupport.waitUntil(() -> results.getAdapter().getItemCount() > 0);
        // Items counted by the adapter may not yet be laid out as child views. The short idle lets
        // layout run so that getChildAt(0) has a row to click.
        TestSupport.idleFor(100);
        results.getChildAt(0).performClick();
        // The tapped hit starts the song screen, but the intent is only recorded, so callers build
        // the activity from it themselves.
        return nextStarted(main);
    }

    /**
     * Peeks until a start is recorded, then takes it off the queue. Each call therefore returns
     * the next newer start, and a later call never sees this one again.
     */
    private static Intent nextStarted(Activity activity) {
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static TextView tabText(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // In these tests tab 0 is the text, 1 the translation and 2 the info. The adapter hands
        // back the tab's fragment and the text field of its view is read, which needs that
        // fragment's view to exist already.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.text);
    }

    private static boolean tabActive(Activity activity, int id) {
        // A tab counts as active only when its own marker view is visible; swipes and taps are
        // both checked this way.
        return activity.findViewById(id).findViewById(R.id.tabActiveView).getVisibility() == View.VISIBLE;
    }

    private static int icon(Activity activity, int id) {
        // Robolectric's shadow records which resource a drawable was created from, so the heart's
        // state is compared as a drawable id rather than by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static List<FavEntity> favourites() {
        FavDao dao = ((MyApplication) RuntimeEnvironment.getApplication()).getDatabase().favDao();
        // Runs the query on the io scheduler and blocks the test thread until the list arrives.
        return Single.fromCallable(dao::getAll).subscribeOn(Schedulers.io()).blockingGet();
    }

    private static void click(Activity activity, int id) {
        TestSupport.tap(activity.findViewById(id));
    }

    /**
     * A search hit opens the song screen filled from its parsed page: heading, tabs, text size, heart, share, more,
     * video search, player frame and artist; then a song without video, and auto-play off.
     */
    @Test
    public void searchHitOpensSongScreen() throws Exception {
        MainActivity main = TestSupport.launchMain(null);
        Intent intent = openFromSearch(main, "latarnie", "światło");
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle after it gives the page load time to fill the views.
        ActivityController<SongDetailsActivity> controller = Robolectric.buildActivity(SongDetailsActivity.class, intent).setup();
        SongDetailsActivity song = controller.get();
        TestSupport.idleFor(600);

        // The heading joins the artist and the title with ": ".
        assertEquals("Nocne Latarnie: Światło na rogu", ((TextView) song.findViewById(R.id.songArtistAndTitle)).getText().toString());
        // The text tab and the translation tab both come from the parsed page, and each is checked
        // by one line.
        assertTrue(tabText(song, 0).getText().toString().contains("Czekam tu na ciebie całe życie"));
        assertTrue(tabText(song, 1).getText().toString().contains("I wait here for you all my life"));
        assertTrue(tabActive(song, R.id.textTab));
        ViewPager pager = song.findViewById(R.id.viewPager);
        // Six drags of a tenth of the width each, 16 ms apart, move the page 60% of its width to
        // the left. That is enough for the pager to settle on tab 1 on release instead of
        // springing back.
        pager.beginFakeDrag();
        for (int i = 0; i < 6; i++) {
            TestSupport.idleFor(16);
            pager.fakeDragBy(-pager.getWidth() * 0.1f);
        }
        pager.endFakeDrag();
        TestSupport.idleFor(600);
        // The swipe must move the active marker as well as the page.
        assertTrue(tabActive(song, R.id.translationTab) && !tabActive(song, R.id.textTab));
        click(song, R.id.infoTab);
        // Tapping a tab header selects its page; info is page 2.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabActive(song, R.id.infoTab) && !tabActive(song, R.id.translationTab));
        assertTrue(tabText(song, 2).getText().toString().contains("Płyta:\nLatarnie"));

        ((SeekBar) song.findViewById(R.id.seekBar)).setProgress(8);
        // Level 8, set just above, maps to 25 in the size table of the last test. The size reaches
        // the shown info tab at once and the text tab after switching back, so it applies to every
        // tab.
        assertEquals(25f, tabText(song, 2).getTextSize(), 0f);
        click(song, R.id.textTab);
        assertEquals(25f, tabText(song, 0).getTextSize(), 0f);

        // Reads private fields by name. Renaming youTubePlayer in the activity, or videoId in the
        // player it holds, breaks this test only at run time.
        YouTubePlayer player = (YouTubePlayer) ReflectionHelpers.getField(song, "youTubePlayer");
        assertEquals("nLatSwiat01", ReflectionHelpers.getField(player, "videoId"));
        assertTrue(player.isPlaying());
        View frame = song.findViewById(R.id.youtubeLayout);
        assertTrue(frame.isShown() && song.findViewById(R.id.frameIcon).isShown());
        // The frame's normal width, kept to check that the third tap restores it.
        int width = frame.getLayoutParams().width;
        // The frame icon cycles through three states: the first tap widens the frame to
        // MATCH_PARENT, the second hides it and stops the video, and the third shows it again,
        // playing, at the saved width.
        click(song, R.id.frameIcon);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame.getLayoutParams().width);
        click(song, R.id.frameIcon);
        assertFalse(frame.isShown() || player.isPlaying());
        click(song, R.id.frameIcon);
        assertTrue(frame.isShown() && player.isPlaying() && frame.getLayoutParams().width == width);

        // Adding and removing a favourite each show a toast and switch the heart; the stored row
        // is checked between the two.
        click(song, R.id.likeIcon);
        TestSupport.waitUntil(() -> icon(song, R.id.likeIcon) == R.drawable.ic_favourite_on);
        assertEquals("Piosenka dodana do ulubionych", ShadowToast.getTextOfLatestToast());
        FavEntity fav = favourites().get(0);
        // The stored href is the path of LINK without scheme and host.
        assertEquals("/piosenka,nocne_latarnie,swiatlo_na_rogu.html", fav.getHref());
        // Both flags are true because this song has a translation and a video.
        assertEquals("Nocne Latarnie|Światło na rogu|true|true",
                fav.getArtist() + "|" + fav.getTitle() + "|" + fav.isTranslation() + "|" + fav.isVideo());
        click(song, R.id.likeIcon);
        TestSupport.waitUntil(() -> icon(song, R.id.likeIcon) == R.drawable.ic_favourite_off);
        assertEquals("Piosenka usunięta z ulubionych", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());

        // Share goes to one fixed app package with LINK as its text extra. It is read at once,
        // without the wait used for the artist screen below.
        click(song, R.id.shareIcon);
        Intent share = shadowOf(song).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + " com.facebook.orca " + LINK,
                share.getAction() + " " + share.getPackage() + " " + share.getStringExtra(Intent.EXTRA_TEXT));
        // The video search targets the YouTube app, with "artist: title" as its query.
        click(song, R.id.youtubeIcon);
        Intent search = shadowOf(song).getNextStartedActivity();
        assertEquals("com.google.android.youtube Nocne Latarnie: Światło na rogu",
                search.getPackage() + " " + search.getStringExtra("query"));
        // The artist screen receives a SongInfo whose getTitle holds the artist name, and this
        // start is waited for with nextStarted.
        click(song, R.id.artistIcon);
        Intent artist = nextStarted(song);
        assertEquals(ArtistDetailsActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals("Nocne Latarnie", ((SongInfo) artist.getSerializableExtra("ARTIST_DETAILS_KEY")).getTitle());
        // no Chrome here: "more" falls back to any browser
        shadowOf(song.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, so a browser is registered for LINK first. Switching the check off
        // after the click keeps later starts from needing registrations.
        shadowOf(song.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)),
                ShadowResolveInfo.newResolveInfo("Browser", "org.example.browser", "org.example.browser.Browser"));
        click(song, R.id.more);
        Intent more = shadowOf(song).getNextStartedActivity();
        // A null package shows that the view intent is not pinned to any one browser.
        assertEquals(Intent.ACTION_VIEW + " null " + LINK, more.getAction() + " " + more.getPackage() + " " + more.getDataString());
        shadowOf(song.getApplication()).checkActivities(false);
        // The first screen is torn down before the next ones are built from the same main screen.
        controller.pause().stop().destroy();

        SongDetailsActivity plain = Robolectric.buildActivity(SongDetailsActivity.class,
                openFromSearch(main, "wrzos", "list do")).setup().get();
        TestSupport.idleFor(600);
        assertEquals("Anna Wrzos: List do jesieni", ((TextView) plain.findViewById(R.id.songArtistAndTitle)).getText().toString());
        // A song without a video shows neither the player frame nor its icon.
        assertFalse(plain.findViewById(R.id.youtubeLayout).isShown() || plain.findViewById(R.id.frameIcon).isShown());
        // The level saved by the first screen carries over: level 8, size 25.
        assertEquals(8, ((SeekBar) plain.findViewById(R.id.seekBar)).getProgress());
        assertEquals(25f, tabText(plain, 0).getTextSize(), 0f);

        // Any Context reaches the settings, here the destroyed first screen. Only screens built
        // after this call see auto-play off.
        AppSettings.setAutoPlayYoutube(song, false);
        // Reuses the first intent, so this is the video song again.
        SongDetailsActivity muted = Robolectric.buildActivity(SongDetailsActivity.class, intent).setup().get();
        TestSupport.idleFor(600);
        assertFalse(muted.findViewById(R.id.youtubeLayout).isShown());
        YouTubePlayer paused = (YouTubePlayer) ReflectionHelpers.getField(muted, "youTubePlayer");
        // With auto-play off the video is still loaded into the player, but the frame stays hidden
        // and nothing plays.
        assertEquals("nLatSwiat01", ReflectionHelpers.getField(paused, "videoId"));
        assertFalse(paused.isPlaying());
    }

    /** A song screen for a song given by hand: the key, translation and video id (null for none). */
    private static SongDetailsActivity screen(String href, String translation, String video) {
        // The SongMeta fields are used as they stand: duration carries the key, language the
        // translation and lyricist the video id, while album and release year hold fixed text.
        SongMeta meta = SongMeta.builder().withAlbum("Anna Wrzos: Kasztany").withReleaseYear("Kasztany w kieszeni płaszcza")
                .withLanguage(translation).withDuration(href).build();
        meta.setLyricist(video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongDetailsActivity.class)
                .putExtra("SONG_DETAILS_KEY", meta).putExtra("ARTIST_KEY", "Anna Wrzos").putExtra("TITLE_KEY", "Kasztany");
        SongDetailsActivity activity = Robolectric.buildActivity(SongDetailsActivity.class, intent).setup().get();
        // Idles so the screen finishes its start-up work before the caller taps it.
        TestSupport.idleFor(600);
        return activity;
    }

    /** The saved favourite's translation and video flags are set only for a non-empty translation and video id. */
    @Test
    public void favouriteFlagsFollowTranslationAndVideo() {
        // Each case gives a key, a translation, a video id and the expected flags. An empty string
        // counts as none, just as null does: "/t" has only a translation, "/v" only a video, "/n"
        // neither.
        String[][] cases = {{"/t", "Tłumaczenie", null, "true|false"}, {"/v", "", "aWrzKaszt01", "false|true"},
                {"/n", null, "", "false|false"}};
        // Every case opens a new screen on the same database, so the three favourites pile up one
        // after another.
        for (String[] c : cases) {
            SongDetailsActivity activity = screen(c[0], c[1], c[2]);
            click(activity, R.id.likeIcon);
            TestSupport.waitUntil(() -> icon(activity, R.id.likeIcon) == R.drawable.ic_favourite_on);
        }
        List<FavEntity> saved = favourites();
        // The index-by-index check relies on getAll giving the rows in the order they were added.
        // The key is the assertion message, so a failure names its case.
        for (int i = 0; i < cases.length; i++) {
            assertEquals(cases[i][0], saved.get(i).getHref());
            assertEquals(cases[i][0], cases[i][3], saved.get(i).isTranslation() + "|" + saved.get(i).isVideo());
        }
    }

    /** Each seek bar level sets its text size on the shown tab and saves both; level 2 and the rest of 0-10 per table. */
    @Test
    public void seekBarLevelsMapToTextSizes() {
        SongDetailsActivity activity = screen("/k", null, null);
        SeekBar bar = activity.findViewById(R.id.seekBar);
        // Text size for each level from 0 to 10. For example, level 5 gives 18 and the default
        // level 3 gives 16.
        int[] sizes = {12, 13, 14, 15, 16, 18, 20, 22, 25, 27, 30};
        // Each setProgress must change the value, since a seek bar reports only changes. Walking
        // down from 10 does that, starting from the default level 3.
        for (int level = 10; level >= 0; level--) {
            bar.setProgress(level);
            assertEquals(sizes[level], tabText(activity, 0).getTextSize(), 0f);
            // The level and the size are saved as two settings, and both must match the table.
            assertEquals(level + "/" + sizes[level], AppSettings.getTextSizeLevel(activity) + "/" + AppSettings.getTextSize(activity));
        }
        // Levels outside 0 to 10 fall back to 14, the size of level 2.
        assertEquals(14, InstallUtils.getSizeForLevel(11));
        assertEquals(14, InstallUtils.getSizeForLevel(-1));
    }
}
