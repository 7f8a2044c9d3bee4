/*
 * Checks the favourites DAO against a real Room database kept in memory, a fresh one per test
 * since the fields are created with each test instance and closed after it. Rows are written
 * through the entity builder, and hrefs() turns getAll into one space-joined string so the
 * remaining rows can be compared in one assertion. The tests pin down how look-ups by href match
 * and that a second insert for the same href replaces the first.
 */
package lorlarex.tekstowo.tekstomobil.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorlarex.tekstowo.tekstomobil.database.dao.FavDao;
import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;

/** The favourites table through MyDatabase as Room builds it. */
@RunWith(RobolectricTestRunner.class)
public class FavDaoTest {

    /**
     * allowMainThreadQueries lets the test call the DAO directly on the test thread, which Room
     * would otherwise refuse.
     */
    private final MyDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MyDatabase.class)
            .allowMainThreadQueries().build();
    private final FavDao dao = database.favDao();

    @After
    public void close() {
        // Closing after each test drops the in-memory database and everything in it.
        database.close();
    }

    private void insert(String href, String title, boolean video, boolean translation) {
        dao.insert(FavEntity.builder().withHref(href).withArtist("Nocne Latarnie").withTitle(title)
                .withVideo(video).withTranslation(translation).build());
    }

    private String hrefs() {
        // An empty table gives an empty string; two rows give two hrefs with one space between.
        return dao.getAll().stream().map(FavEntity::getHref).collect(Collectors.joining(" "));
    }

    @Test
    public void insertsFindsListsAndDeletesARow() {
        insert("/piosenka,nocne_latarnie,swiatlo_na_rogu.html", "Światło na rogu", true, false);

        FavEntity found = dao.findByHref("/piosenka,nocne_latarnie,swiatlo_na_rogu.html");
        // One joined string checks all four stored fields at once, including that both flags
        // survive the round trip.
        assertEquals("Nocne Latarnie|Światło na rogu|true|false",
                found.getArtist() + "|" + found.getTitle() + "|" + found.isVideo() + "|" + found.isTranslation());
        assertEquals("/piosenka,nocne_latarnie,swiatlo_na_rogu.html", hrefs());
        dao.deleteByHref("/piosenka,nocne_latarnie,swiatlo_na_rogu.html");
        assertNull(dao.findByHref("/piosenka,nocne_latarnie,swiatlo_na_rogu.html"));
        assertTrue(dao.getAll().isEmpty());
    }

    /** Both href look-ups use LIKE: ASCII case is ignored, "_" and "%" are wildcards, so one delete can take several rows. */
    @Test
    public void hrefsMatchWithLike() {
        insert("/piosenka,nocne_latarnie,swiatlo_na_rogu.html", "Światło na rogu", false, false);
        insert("/piosenka,nocne_latarnie,deszcz_nad_praga.html", "Deszcz nad Pragą", false, true);
        insert("/piosenka,anna_wrzos,kasztany.html", "Kasztany", true, false);

        // Upper-case letters still match, and the literal underscores in the pattern match any
        // single character.
        assertEquals("Światło na rogu", dao.findByHref("/PIOSENKA,Nocne_Latarnie,SWIATLO_NA_ROGU.html").getTitle());
        assertEquals("Deszcz nad Pragą", dao.findByHref("%deszcz%").getTitle());
        // The "_" written in place of "." matches as a one-character wildcard.
        assertEquals("Kasztany", dao.findByHref("/piosenka,anna_wrzos,kasztany_html").getTitle());
        // Without "%" the pattern has to cover the whole href, so a prefix alone finds nothing.
        assertNull(dao.findByHref("/piosenka,nocne_latarnie"));

        // The trailing "%" removes both rows of the first artist in one call, leaving only the
        // third.
        dao.deleteByHref("/piosenka,nocne_latarnie,%");
        assertEquals("/piosenka,anna_wrzos,kasztany.html", hrefs());
    }

    /** Inserting an href already saved replaces that row, title and flags included. */
    @Test
    public void insertReplacesTheRowOfTheSameHref() {
        insert("/piosenka,anna_wrzos,kasztany.html", "Kasztany", true, false);
        insert("/piosenka,anna_wrzos,kasztany.html", "Kasztany (live)", false, true);

        // A single row shows the second insert replaced the first instead of adding a duplicate;
        // the next check shows the new values were kept.
        assertEquals(1, dao.getAll().size());
        FavEntity row = dao.getAll().get(0);
        assertEquals("Kasztany (live)|false|true", row.getTitle() + "|" + row.isVideo() + "|" + row.isTranslation());
    }
}
