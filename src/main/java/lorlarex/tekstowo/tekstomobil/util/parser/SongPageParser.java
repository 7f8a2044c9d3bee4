package lorlarex.tekstowo.tekstomobil.util.parser;

import android.content.Context;

import java.util.ArrayList;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

import lorlarex.tekstowo.tekstomobil.model.SongMeta;

public final class SongPageParser {

    /**
     * Credits come from the second, third and fourth div. Each size check keeps a shorter list
     * from indexing past its end, and that credit is then left unset. With two divs, only the
     * primary credit is set.
     */
    private static void addTeledyskInfo(SongMeta meta, Document doc) {
        ArrayList<Element> elements = doc.G0(".teledysk-left").r("div");

        if(elements.size() > 1) {
            ArrayList<Element> metaSplit = elements.get(1).G0("a");
            // If the div has fewer than two links, the bold part is empty, giving "text <b></b>".
            meta.setPrimaryCredit(String.format("%s <b>%s</b>", elements.get(1).y0(),
                    metaSplit.size() > 1 ? metaSplit.get(1).L0() : ""));
        }

        elements = doc.G0(".teledysk-left").r("div");

        if(elements.size() > 2) {
            ArrayList<Element> spotifyNodes2 = elements.get(2).G0("a");
            meta.setSecondaryCredit(String.format("%s <b>%s</b>", elements.get(2).y0(),
                    spotifyNodes2.size() > 1 ? spotifyNodes2.get(1).L0() : ""));
        }

        elements = doc.G0(".teledysk-left").r("div");

        if(elements.size() > 3) {
            ArrayList<Element> strongNodes = elements.get(3).G0("a");
            meta.setTertiaryCredit(String.format("%s <b>%s</b>", elements.get(3).y0(),
                    strongNodes.size() > 1 ? strongNodes.get(1).L0() : ""));
        }
    }

    /**
     * Each row becomes a bold heading, a break, its text and a blank line. With no rows the result
     * is "".
     */
    private static String buildMetricsHtml(Document doc) {
        StringBuilder metricsHtml = new StringBuilder();

        for(Element row : doc.G0(".metric").r("tr")) {
            metricsHtml.append(String.format("<b>%s</b>", row.G0("th").t()));
            metricsHtml.append("<br>");
            metricsHtml.append(row.G0("p").t());
            metricsHtml.append("<br><br>");
        }

        return metricsHtml.toString();
    }

    public static SongMeta parseSong(Context ctx, Document doc) {
        String titleNodes3 = "";
        String text = doc.G0(".song-text").m();
        // These literals must match the page markup exactly; any difference leaves the text in the
        // lyrics.
        text = text.replace("<div class=\"song-text\">", "");
        text = text.replace("<h2 class=\"mb-2\">Tekst piosenki:</h2>", "");
        text = text.replace("<p>&nbsp;</p>", "");
        text = text.replace("Poznaj historię zmian tego tekstu", "");
        // Trailing breaks add space after the last line of lyrics.
        text += "<br><br><br><br>";

        String data = doc.G0(".fb-like").d("data-href");
        System.out.println("KAROL " + data);

        String titleNodes = (doc.G0(".strong") != null && !doc.G0(".strong").isEmpty())
                ? doc.G0(".strong").get(0).L0() : "";

        SongMeta.Builder builder = SongMeta.builder();
        builder.title(titleNodes);
        builder.lyrics(text);

        String translation = doc.G0("#translation").m()
                .replace("<p>&nbsp;</p>", "")
                .replace("Poznaj historię zmian tego tekstu", "");
        builder.translation(translation);

        builder.views(doc.G0(".odslon").t());
        builder.metrics(buildMetricsHtml(doc));
        // Keeps the value from index 23 on, but only if it is longer than 29 characters; otherwise
        // "". A 40-character value yields its last 17 characters.
        builder.url(data.length() > 29 ? data.substring(23) : "");
        builder.artistUrl(doc.G0(".link-wykonawca").d("href"));

        SongMeta meta = builder.build();
        // Credits are added after build(), through setters on the built object.
        addTeledyskInfo(meta, doc);

        // The video id is read only when no ".no-teledisc" element is present.
        boolean noTeleDisc = doc.G0(".no-teledisc").size() == 0;
        if (noTeleDisc) {
            // The video id sits between the last comma and the file extension of the og:image URL
            for(Node el : doc.n0("meta")) {
                if(el.c("property").equals("og:image")) {
                    String link = el.c("content");
                    // ".../x,abc.jpg" gives "abc". The minus 4 assumes a four-character ending
                    // such as ".jpg". With no comma, lastIndexOf returns -1, so the start is 0 and
                    // the whole URL except its last four characters is kept.
                    titleNodes3 = link.substring(link.lastIndexOf(',') + 1, link.length() - 4);
                    break;
                }
            }
            // Without an og:image meta, the id is set to "".
            meta.setVideoId(titleNodes3);
        }

        return meta;
    }

}
