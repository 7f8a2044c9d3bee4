/*
 * Turns jsoup Documents of lyric-site pages into Song, SongInfo and SongMeta models using fixed
 * CSS selectors. List pages go through parseRankingList or parseSongList, which keep only entries
 * whose first link href contains a path marker. Song pages go through parseFavSong or
 * parseSongFromSong. These share the lyric cleanup, the metrics table and the og:image video-id
 * steps, and differ only in whether the heading, link and flags come from a FavEntity or a Song.
 */
package lorlarex.tekstowo.tekstomobil.util.parser;

import android.content.Context;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import lorlarex.tekstowo.tekstomobil.database.dao.FavEntity;
import lorlarex.tekstowo.tekstomobil.model.Song;
import lorlarex.tekstowo.tekstomobil.model.SongInfo;
import lorlarex.tekstowo.tekstomobil.model.SongMeta;

public final class PageParser {

    /**
     * Values go into the builder by the setter chosen here, not by what they hold: #opis HTML via
     * withHref, #dyskografia HTML via withArtist, the photo src via withText and the artist link
     * via withTranslator. Missing elements yield empty strings from jsoup.
     */
    public static SongInfo parseArtist(Document doc, String artistName) {
        SongInfo.Builder builder = SongInfo.builder();
        builder.withTitle(artistName);
        builder.withHref(doc.select("#opis").html());
        builder.withArtist(doc.select("#dyskografia").html());
        builder.withText(doc.select("#main_art_photo").attr("src"));
        builder.withTranslator(doc.select(".link-wykonawca").attr("href"));
        return builder.build();
    }

    private static String extractFirstPart(String title) {
        String[] parts = title.split(" - ");
        // split always yields at least one element, so an empty title or one without " - " returns
        // the whole title, and "A - B" gives "A".
        return parts.length > 0 ? parts[0] : "";
    }

    public static ArrayList<Song> parseSongList(Document doc, boolean isFromSongPage) {
        ArrayList<Song> songs = new ArrayList<>();

        // isFromSongPage restricts the match to boxes inside .ranking-lista; otherwise every
        // .box-przeboje under .content is taken.
        ArrayList<Element> elements = isFromSongPage
                ? doc.select(".content").select(".ranking-lista").select(".box-przeboje")
                : doc.select(".content").select(".box-przeboje");

        for(int i = 0; i < elements.size(); i++) {
            Song.Builder builder = Song.builder();
            builder.withArtist(elements.get(i).select("a").attr("href"));
            Song song = builder.build();
            Element element;

            // Only entries whose first link href contains "/piosenki_artysty," are kept, and the
            // text of all links in the box, joined by spaces, becomes the title.
            if(song.getArtist().contains("/piosenki_artysty,")) {
                element = elements.get(i);
                song.setTranslated(false);
                song.setTitle(element.select("a").text());
                songs.add(song);
            }
        }

        return songs;
    }

    public static SongMeta parseFavSong(Context context, Document html, FavEntity selectedFav) {
        String lyrics = html.select(".song-text").html();
        // Strips the heading, empty paragraphs and history-link text from the lyric HTML, then
        // appends four line breaks. parseSongFromSong and SongPageParser.parseSong repeat these
        // exact steps.
        lyrics = lyrics.replace("<div class=\"song-text\">", "")
                .replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "")
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        lyrics += "<br><br><br><br>";

        SongMeta.Builder builder = SongMeta.builder();
        // Setters are chosen by slot, not content: the "artist: title" heading goes to album,
        // lyrics to releaseYear, translation to language, metrics HTML to composer, the stored
        // href to duration and the artist link to coverUrl.
        builder.withAlbum(String.format("%s: %s", selectedFav.getArtist(), selectedFav.getTitle()));
        builder.withReleaseYear(lyrics);

        // Tłumaczenie
        String translation = selectedFav.isTranslation()
                ? html.select("#translation").html()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "")
                : "";
        builder.withLanguage(translation);

        builder.withSource(html.select(".odslon").text());
        builder.withComposer(buildMetricsHtml(html));
        builder.withDuration(selectedFav.getHref());
        builder.withCoverUrl(html.select(".link-wykonawca").attr("href"));

        SongMeta meta = builder.build();

        // Lyricist is set only for video favourites, and becomes empty if no og:image meta tag
        // exists. For other favourites it keeps what the builder left.
        if (selectedFav.isVideo()) {
            String imgLink = "";
            // The video id sits between the last comma and the file extension of the og:image URL
            for (Node el : html.getElementsByTag("meta")) {
                if (el.attr("property").equals("og:image")) {
                    String href = el.attr("content");
                    // lastIndexOf gives -1 when there is no comma, so the start falls back to 0.
                    // The last four characters are dropped, so "a/b,xyz123.jpg" gives "xyz123".
                    // Content shorter than four characters makes substring throw.
                    imgLink = href.substring(href.lastIndexOf(',') + 1, href.length() - 4);
                    break;
                }
            }
            meta.setLyricist(imgLink);
        }

        return meta;
    }

    /**
     * Each tr under .metric becomes its th text in bold, a break, the text of its p elements and a
     * blank line. No rows gives an empty string.
     */
    private static String buildMetricsHtml(Document html) {
        StringBuilder metricsHtml = new StringBuilder();
        for (Element row : html.select(".metric").select("tr")) {
            String title = String.format("<b>%s</b>", row.select("th").text());
            metricsHtml.append(title)
                    .append("<br>")
                    .append(row.select("p").text())
                    .append("<br><br>");
        }
        return metricsHtml.toString();
    }

    public static SongMeta parseSongFromSong(Context context, Document html, Song song) {
        String lyrics = html.select(".song-text").html();
        lyrics = lyrics.replace("<div class=\"song-text\">", "")
                .replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "")
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        lyrics += "<br><br><br><br>";

        SongMeta.Builder builder = SongMeta.builder();
        // Same slot mapping as parseFavSong, but the heading comes from the Song's title and text,
        // and duration receives getArtist().
        builder.withAlbum(String.format("%s: %s", song.getTitle(), song.getText()));
        builder.withReleaseYear(lyrics);

        String translation = song.isTranslation()
                ? html.select("#translation").html()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "")
                : "";
        builder.withLanguage(translation);

        builder.withSource(html.select(".odslon").text());
        builder.withComposer(buildMetricsHtml(html));
        builder.withDuration(song.getArtist());
        builder.withCoverUrl(html.select(".link-wykonawca").attr("href"));

        SongMeta meta = builder.build();

        if (song.isVideo()) {
            String imgLink = "";
            for (Node el : html.getElementsByTag("meta")) {
                if (el.attr("property").equals("og:image")) {
                    String href = el.attr("content");
                    imgLink = href.substring(href.lastIndexOf(',') + 1, href.length() - 4);
                    break;
                }
            }
            meta.setLyricist(imgLink);
        }
        return meta;
    }

    /**
     * hasNoPremiumWarning narrows the lookup to ".ranking-lista". When markAllTranslated is true,
     * every entry is marked as having a translation.
     */
    public static ArrayList<Song> parseRankingList(Document doc, boolean hasNoPremiumWarning, boolean markAllTranslated) {
        ArrayList<Song> songs = new ArrayList<>();

        ArrayList<Element> elements = hasNoPremiumWarning
                ? doc.select(".content").select(".ranking-lista").select(".box-przeboje")
                : doc.select(".content").select(".box-przeboje");

        for(int i = 0; i < elements.size(); i++) {
            String title = elements.get(i).select("a").attr("title");

            Song.Builder songBuilder = Song.builder();
            // Every box must contain a b element, since get(0) throws IndexOutOfBoundsException on
            // an empty selection. Its text is stored through withHref.
            songBuilder.withHref(elements.get(i).select("b").get(0).text());
            songBuilder.withTitle(extractFirstPart(title));
            // Everything after the first " - " is the title, so "A - B - C" gives "B - C".
            songBuilder.withText(extractSecondPart(title));
            songBuilder.withArtist(elements.get(i).select("a").attr("href"));
            // Each flag is a substring test on html(), so any occurrence of the marker sets it.
            songBuilder.withVideo(elements.get(i).html().contains("icon_kamera"));
            songBuilder.withTranslation(elements.get(i).html().contains("icon_pl") || markAllTranslated);
            songBuilder.withFavorite(elements.get(i).html().contains("icon_inst"));

            Song song = songBuilder.build();

            // Only boxes whose first link href contains "/piosenka," survive, and every kept song
            // is marked translated whatever its translation flag.
            if(song.getArtist().contains("/piosenka,")) {
                song.setTranslated(true);
                songs.add(song);
            }
        }

        return songs;
    }

    private static String extractSecondPart(String title) {
        String[] parts = title.split(" - ");
        // Adding 3 skips the " - " separator. Taking a substring of the title, rather than joining
        // the parts, keeps later separators intact. "A - " splits to one part because trailing
        // empty strings are dropped, so it returns empty.
        return parts.length > 1 ? title.substring(parts[0].length() + 3) : "";
    }


}
