/*
 * Parses a single song page into a SongMeta in one pass. It reuses PageParser's lyric cleanup,
 * metrics table and og:image steps, but takes the heading, link and video presence from the page
 * itself. It then overlays video-section details with addTeledyskInfo.
 */
package lorlarex.tekstowo.tekstomobil.util.parser;

import android.content.Context;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import lorlarex.tekstowo.tekstomobil.model.SongMeta;

public final class SongPageParser {

    /**
     * Reads the div elements under .teledysk-left in document order: index 1 fills genre, 2
     * publisher and 3 source. Each is the div's own text followed by its second link's text in
     * bold, or an empty bold tag when it has fewer than two links. Absent indexes leave those
     * fields untouched.
     */
    private static void addTeledyskInfo(SongMeta meta, Document doc) {
        ArrayList<Element> elements = doc.select(".teledysk-left").select("div");

        if(elements.size() > 1) {
            ArrayList<Element> links = elements.get(1).select("a");
            meta.setGenre(String.format("%s <b>%s</b>", elements.get(1).ownText(),
                    links.size() > 1 ? links.get(1).text() : ""));
        }

        elements = doc.select(".teledysk-left").select("div");

        if(elements.size() > 2) {
            ArrayList<Element> links = elements.get(2).select("a");
            meta.setPublisher(String.format("%s <b>%s</b>", elements.get(2).ownText(),
                    links.size() > 1 ? links.get(1).text() : ""));
        }

        elements = doc.select(".teledysk-left").select("div");

        if(elements.size() > 3) {
            ArrayList<Element> links = elements.get(3).select("a");
            meta.setSource(String.format("%s <b>%s</b>", elements.get(3).ownText(),
                    links.size() > 1 ? links.get(1).text() : ""));
        }
    }

    private static String buildMetricsHtml(Document doc) {
        StringBuilder metricsHtml = new StringBuilder();

        for(Element row : doc.select(".metric").select("tr")) {
            metricsHtml.append(String.format("<b>%s</b>", row.select("th").text()));
            metricsHtml.append("<br>");
            metricsHtml.append(row.select("p").text());
            metricsHtml.append("<br><br>");
        }

        return metricsHtml.toString();
    }

    public static SongMeta parseSong(Context ctx, Document doc) {
        String videoId = "";
        String text = doc.select(".song-text").html();
        text = text.replace("<div class=\"song-text\">", "");
        text = text.replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "");
        text = text.replace("<p>&nbsp;</p>", "");
        text = text.replace("Poznaj historię zmian tego tekstu", "");
        text += "<br><br><br><br>";

        String data = doc.select(".fb-like").attr("data-href");
        System.out.println("KAROL " + data);

        // The first .strong element's text becomes the album heading, or empty when none exists.
        String title = (doc.select(".strong") != null && !doc.select(".strong").isEmpty())
                ? doc.select(".strong").get(0).text() : "";

        SongMeta.Builder builder = SongMeta.builder();
        builder.withAlbum(title);
        builder.withReleaseYear(text);

        String translation = doc.select("#translation").html()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        builder.withLanguage(translation);

        builder.withSource(doc.select(".odslon").text());
        builder.withComposer(buildMetricsHtml(doc));
        // Keeps everything from index 23 only when data-href is longer than 29 characters. A
        // 40-character value gives its last 17 characters, and 29 or fewer gives an empty string.
        builder.withDuration(data.length() > 29 ? data.substring(23) : "");
        builder.withCoverUrl(doc.select(".link-wykonawca").attr("href"));

        SongMeta meta = builder.build();
        // Runs after build, so when a fourth div exists its setSource replaces the .odslon text
        // stored above.
        addTeledyskInfo(meta, doc);

        // The id is looked for only when no .no-teledisc element is present; otherwise lyricist
        // stays as the builder set it.
        boolean noTeleDisc = doc.select(".no-teledisc").size() == 0;
        if (noTeleDisc) {
            // The video id sits between the last comma and the file extension of the og:image URL
            for(Node el : doc.getElementsByTag("meta")) {
                if(el.attr("property").equals("og:image")) {
                    String link = el.attr("content");
                    videoId = link.substring(link.lastIndexOf(',') + 1, link.length() - 4);
                    break;
                }
            }
            meta.setLyricist(videoId);
        }

        return meta;
    }

}
