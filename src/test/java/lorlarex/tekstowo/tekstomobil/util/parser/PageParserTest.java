/*
 * Fetches pages by URL with jsoup and runs PageParser and SongPageParser on them. The tests check
 * which parser takes song rows and which takes artist rows, how a row's "artist - title" text is
 * split, and where the video id comes from. The Song getters are read as the parsers fill them:
 * getHref holds the position label, getTitle the artist, getText the song title and getArtist the
 * path.
 */
package lorlarex.tekstowo.tekstomobil.util.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;

import lorlarex.tekstowo.tekstomobil.TestSupport;
import lorlarex.tekstowo.tekstomobil.model.Song;

/** The list and song parsers on pages the stand-in site generates. */
public class PageParserTest {

    /**
     * Runs once for the class, since every test fetches its pages over HTTP.
     */
    @BeforeClass
    public static void site() {
        TestSupport.startSite();
    }

    private static Document page(String path) throws IOException {
        // jsoup fetches the site's https address, so the server must have been started above.
        return Jsoup.connect("https://www.tekstowo.pl" + path).get();
    }

    @Test
    public void songSearchGivesSongRowsWithBadgesAndNoArtistRows() throws IOException {
        Document songs = page("/szukaj,wykonawca,kwartet,tytul,w.html");
        List<Song> rows = PageParser.parseRankingList(songs, false, false);
        // Rows are labelled from "1." in page order.
        assertEquals(List.of("1.", "2.", "3."), rows.stream().map(Song::getHref).collect(Collectors.toList()));
        Song prelude = rows.get(0);
        assertEquals("Bursztynowy Kwartet", prelude.getTitle());
        // The entry text "Bursztynowy Kwartet - Preludium w deszczu" is split into artist and
        // title at " - ".
        assertEquals("Preludium w deszczu", prelude.getText());
        assertEquals("/piosenka,bursztynowy_kwartet,preludium_w_deszczu.html", prelude.getArtist());
        assertTrue(prelude.isTranslated() && prelude.isVideo() && prelude.isFavorite());
        assertFalse(prelude.isTranslation() || rows.get(1).isVideo());
        // parseSongList finds no rows on a song search, and parseRankingList none on an artist
        // search below: each parser takes only its own kind of row.
        assertTrue(PageParser.parseSongList(songs, false).isEmpty());

        Document artists = page("/szukaj,wykonawca,nocne,tytul,.html");
        assertTrue(PageParser.parseRankingList(artists, false, false).isEmpty());
        // An empty title part makes the page list artists, each with its song count in brackets
        // and a link to its song list.
        Song artist = PageParser.parseSongList(artists, false).get(0);
        assertEquals("Nocne Latarnie (3)", artist.getTitle());
        assertEquals("/piosenki_artysty,nocne_latarnie.html", artist.getArtist());
        assertFalse(artist.isTranslated());
    }

    @Test
    public void titleKeepsEverythingAfterTheFirstDash() throws IOException {
        // The split is at the first " - " only, so "Silver Harbour - Low Tide - Live at the Pier"
        // gives the artist "Silver Harbour" and the title "Low Tide - Live at the Pier".
        List<Song> rows = PageParser.parseRankingList(page("/szukaj,wykonawca,harbour,tytul,tide.html"), false, false);
        assertEquals(List.of("Low Tide", "Low Tide - Live at the Pier"),
                rows.stream().map(Song::getText).collect(Collectors.toList()));
        assertEquals("Silver Harbour", rows.get(1).getTitle());
    }

    @Test
    public void videoIdComesFromOgImageAndIsAbsentWithoutVideo() throws IOException {
        Document withVideo = page("/piosenka,nocne_latarnie,swiatlo_na_rogu.html");
        Song listed = PageParser.parseRankingList(page("/szukaj,wykonawca,latarnie,tytul,światło.html"), false, false).get(0);
        // Here og:image names "/miniatura_teledysku,nLatSwiat01.jpg". The part between the comma
        // and ".jpg" lands in getLyricist, the same from both parsers, and both accept a null
        // first argument.
        assertEquals("nLatSwiat01", PageParser.parseSongFromSong(null, withVideo, listed).getLyricist());
        assertEquals("nLatSwiat01", SongPageParser.parseSong(null, withVideo).getLyricist());

        Document noVideo = page("/piosenka,anna_wrzos,list_do_jesieni.html");
        listed = PageParser.parseRankingList(page("/szukaj,wykonawca,wrzos,tytul,list.html"), false, false).get(0);
        // Without a video, og:image names the artist photo instead, and the id is null rather than
        // empty.
        assertNull(PageParser.parseSongFromSong(null, noVideo, listed).getLyricist());
        assertNull(SongPageParser.parseSong(null, noVideo).getLyricist());
    }
}
