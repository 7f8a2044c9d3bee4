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
     * The name comes from the caller's string, not from the page.
     */
    public static SongInfo parseArtist(Document doc, String response) {
        SongInfo.Builder builder = SongInfo.builder();
        builder.name(response);
        builder.description(doc.G0("#opis").m());
        builder.discography(doc.G0("#dyskografia").m());
        builder.photoUrl(doc.G0("#main_art_photo").d("src"));
        builder.artistUrl(doc.G0(".link-wykonawca").d("href"));
        return builder.build();
    }

    /**
     * Returns the text before the first " - ", or the whole title if there is none. "A - B" gives
     * "A".
     */
    private static String extractFirstPart(String title) {
        String[] parts = title.split(" - ");
        return parts.length > 0 ? parts[0] : "";
    }

    /**
     * Keeps only entries whose link contains "/piosenki_artysty,". These are marked as artists,
     * not songs, and every other entry is dropped. isFromSongPage narrows the lookup to
     * ".ranking-lista" first.
     */
    public static ArrayList<Song> parseSongList(Document doc, boolean isFromSongPage) {
        ArrayList<Song> songs = new ArrayList<>();

        ArrayList<Element> elements = isFromSongPage
                ? doc.G0(".content").r(".ranking-lista").r(".box-przeboje")
                : doc.G0(".content").r(".box-przeboje");

        for(int i = 0; i < elements.size(); i++) {
            Song.Builder builder = Song.builder();
            builder.url(elements.get(i).G0("a").d("href"));
            Song song = builder.build();
            Element element;

            if(song.getUrl().contains("/piosenki_artysty,")) {
                element = elements.get(i);
                song.setIsSong(false);
                song.setArtistName(element.G0("a").t());
                songs.add(song);
            }
        }

        return songs;
    }

    /**
     * Title and URL come from the favourite record; only the remaining fields are taken from the
     * page.
     */
    public static SongMeta parseFavSong(Context context, Document html, FavEntity selectedFav) {
        String lyrics = html.G0(".song-text").m();
        lyrics = lyrics.replace("<div class=\"song-text\">", "")
                .replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "")
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        lyrics += "<br><br><br><br>";

        SongMeta.Builder builder = SongMeta.builder();
        builder.title(String.format("%s: %s", selectedFav.getArtist(), selectedFav.getTitle()));
        builder.lyrics(lyrics);

        // Tłumaczenie
        String translation = selectedFav.hasTranslation()
                ? html.G0("#translation").m()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "")
                : "";
        // When the favourite has no translation, this is "" and the page's translation block is
        // not read.
        builder.translation(translation);

        builder.views(html.G0(".odslon").t());
        builder.metrics(buildMetricsHtml(html));
        builder.url(selectedFav.getUrl());
        builder.artistUrl(html.G0(".link-wykonawca").d("href"));

        SongMeta meta = builder.build();

        // The video id is extracted only when the favourite is flagged as having a video.
        if (selectedFav.hasVideo()) {
            String imgLink = "";
            // The video id sits between the last comma and the file extension of the og:image URL
            for (Node el : html.n0("meta")) {
                if (el.c("property").equals("og:image")) {
                    String href = el.c("content");
                    imgLink = href.substring(href.lastIndexOf(',') + 1, href.length() - 4);
                    break;
                }
            }
            meta.setVideoId(imgLink);
        }

        return meta;
    }

    /**
     * Produces the same text as SongPageParser's version; the two are separate copies.
     */
    private static String buildMetricsHtml(Document html) {
        StringBuilder metricsHtml = new StringBuilder();
        for (Element row : html.G0(".metric").r("tr")) {
            String title = String.format("<b>%s</b>", row.G0("th").t());
            metricsHtml.append(title)
                    .append("<br>")
                    .append(row.G0("p").t())
                    .append("<br><br>");
        }
        return metricsHtml.toString();
    }

    /**
     * Same as parseFavSong, but the title, URL and flags come from a Song list entry.
     */
    public static SongMeta parseSongFromSong(Context context, Document html, Song song) {
        String lyrics = html.G0(".song-text").m();
        lyrics = lyrics.replace("<div class=\"song-text\">", "")
                .replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "")
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        lyrics += "<br><br><br><br>";

        SongMeta.Builder builder = SongMeta.builder();
        builder.title(String.format("%s: %s", song.getArtist(), song.getTitle()));
        builder.lyrics(lyrics);

        String translation = song.hasTranslation()
                ? html.G0("#translation").m()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "")
                : "";
        builder.translation(translation);

        builder.views(html.G0(".odslon").t());
        builder.metrics(buildMetricsHtml(html));
        builder.url(song.getUrl());
        builder.artistUrl(html.G0(".link-wykonawca").d("href"));

        SongMeta meta = builder.build();

        if (song.hasVideo()) {
            String imgLink = "";
            for (Node el : html.n0("meta")) {
                if (el.c("property").equals("og:image")) {
                    String href = el.c("content");
                    imgLink = href.substring(href.lastIndexOf(',') + 1, href.length() - 4);
                    break;
                }
            }
            meta.setVideoId(imgLink);
        }
        return meta;
    }

    /**
     * hasNoPremiumWarning narrows the lookup to ".ranking-lista". When showONif_notZPL is true,
     * every entry is marked as having a translation.
     */
    public static ArrayList<Song> parseRankingList(Document doc, boolean hasNoPremiumWarning, boolean showONif_notZPL) {
        ArrayList<Song> songs = new ArrayList<>();

        ArrayList<Element> elements = hasNoPremiumWarning
                ? doc.G0(".content").r(".ranking-lista").r(".box-przeboje")
                : doc.G0(".content").r(".box-przeboje");

        for(int i = 0; i < elements.size(); i++) {
            String title = elements.get(i).G0("a").d("title");

            Song.Builder songBuilder = Song.builder();
            // get(0) needs at least one "b" match in each entry; an empty list throws
            // IndexOutOfBoundsException.
            songBuilder.position(elements.get(i).G0("b").get(0).L0());
            songBuilder.artist(extractFirstPart(title));
            // Only the second segment is used, so "A - B - C" gives "B" and drops "C".
            songBuilder.title(extractSecondPart(title));
            songBuilder.url(elements.get(i).G0("a").d("href"));
            // Each flag is a substring test on q0(), so any occurrence of the marker sets it.
            songBuilder.hasVideo(elements.get(i).q0().contains("icon_kamera"));
            songBuilder.hasTranslation(elements.get(i).q0().contains("icon_pl") || showONif_notZPL);
            songBuilder.hasInstrumental(elements.get(i).q0().contains("icon_inst"));

            Song song = songBuilder.build();

            // Only "/piosenka," links are kept, so the list can be shorter than the number of
            // entries.
            if(song.getUrl().contains("/piosenka,")) {
                song.setIsSong(true);
                songs.add(song);
            }
        }

        return songs;
    }

    /**
     * Returns "" when the title has no " - " separator.
     */
    private static String extractSecondPart(String title) {
        String[] parts = title.split(" - ");
        return parts.length > 1 ? parts[1] : "";
    }


}
