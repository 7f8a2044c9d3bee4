/*
 * Every page comes from catalogue.txt, read once when start() first runs in the JVM, so view
 * counts and lists never change while the tests run. Requests are answered by path alone, whatever
 * their method, headers or query. An artist photo is a 16×16 single-colour PNG built from the
 * catalogue colour. Any other image path, such as the video thumbnail that og:image names, gets
 * the 404 HTML page.
 */
package lorlarex.tekstowo.tekstomobil.site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A local stand-in for the lyrics site. Every page is generated from catalogue.txt and the request, in the markup
 * the app's parsers select; lists are paged 30 entries a page.
 */
public final class SiteStub {

    /** The one host the app's URLs name. */
    static final String HOST = "www.tekstowo.pl";
    private static final int PAGE_SIZE = 30;

    private static final Pattern SEARCH = Pattern.compile("/szukaj,wykonawca,(.*),tytul,(.*?)(?:,strona,(\\d+))?\\.html");
    private static final Pattern RANKING = Pattern.compile("/rankingi,(miesiac|rok),strona,(\\d+)\\.html");
    private static final Pattern ARTIST = Pattern.compile("/(?:wykonawca|piosenki_artysty),([^,]+)\\.html");
    private static final Pattern ARTIST_SONGS = Pattern.compile("/piosenki_artysty,([^,]+),(alfabetycznie|popularne,malejaco),strona,(\\d+)\\.html");
    private static final Pattern PHOTO = Pattern.compile("/fotki/([^,/]+)\\.png");

    private static final class Artist {
        String name, slug, description, discography;
        int colour;
        final List<Song> songs = new ArrayList<>();
    }

    private static final class Song {
        Artist artist;
        String title, path, video, metrics, lyrics, translation;
        int views;
        boolean instrumental;
    }

    private final Map<String, Artist> artists = new LinkedHashMap<>();
    private final Map<String, Song> songs = new LinkedHashMap<>();

    /**
     * Starts the site on 127.0.0.1 (port from "site.port", else a free one, which is then written to "site.port"),
     * installs the route and returns the site's loopback address. Each Robolectric sandbox loads this class anew, so
     * "once per JVM" is kept by the "site.url" system property.
     */
    public static String start() throws Exception {
        synchronized (System.getProperties()) {
            if (System.getProperty("site.url") == null) {
                SiteStub site = new SiteStub();
                site.load();
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("site.port", 0)), 0);
                server.createContext("/", site::handle);
                // the server's thread takes the daemon flag of the thread that starts it: it must not keep the JVM up
                Thread starter = new Thread(server::start);
                starter.setDaemon(true);
                starter.start();
                starter.join();
                System.setProperty("site.port", String.valueOf(server.getAddress().getPort()));
                SiteRoute.install();
                System.setProperty("site.url", "http://127.0.0.1:" + server.getAddress().getPort());
            }
            return System.getProperty("site.url");
        }
    }

    private void load() throws IOException {
        Artist artist = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SiteStub.class.getResourceAsStream("catalogue.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.split("\\s*\\|\\s*");
                if (f[0].equals("A")) {
                    artist = new Artist();
                    artist.name = f[1];
                    artist.slug = slug(f[1]);
                    artist.colour = Integer.parseInt(f[2], 16);
                    artist.description = f[3];
                    artist.discography = f[4];
                    artists.put(artist.slug, artist);
                } else if (f[0].equals("S")) {
                    add(artist, f[1], Integer.parseInt(f[2]), f[3], f[4].equals("I"), f[5], f[6], f[7]);
                } else if (f[0].equals("N")) {
                    for (int i = 1; i <= Integer.parseInt(f[1]); i++) {
                        add(artist, f[2] + " " + i, Integer.parseInt(f[3]) - 37 * i, i % 3 == 0 ? f[4] + i : "-", false,
                                "Rok powstania=" + (2000 + i % 20) + ";Płyta=" + f[2],
                                String.format("%1$s %2$d, zwrotka pierwsza/Śpiewamy numer %2$d/Refren numeru %2$d", f[2], i),
                                i % 4 == 0 ? String.format("%1$s %2$d, first verse/We sing number %2$d/Chorus of number %2$d", f[2], i) : "-");
                    }
                }
            }
        }
    }

    private void add(Artist artist, String title, int views, String video, boolean instrumental, String metrics,
                     String lyrics, String translation) {
        Song song = new Song();
        song.artist = artist;
        song.title = title;
        song.path = "/piosenka," + artist.slug + "," + slug(title) + ".html";
        song.views = views;
        song.video = video.equals("-") ? null : video;
        song.instrumental = instrumental;
        song.metrics = metrics;
        song.lyrics = lyrics;
        song.translation = translation.equals("-") ? null : translation;
        artist.songs.add(song);
        songs.put(song.path, song);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher photo = PHOTO.matcher(path);
        int status = 200;
        byte[] body;
        if (photo.matches() && artists.containsKey(photo.group(1))) {
            body = png(artists.get(photo.group(1)).colour);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            String page = page(path);
            if (page == null) {
                status = 404;
                page = html("Nie znaleziono", "", "<h1>404</h1>");
            }
            body = page.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    /** The page at this (decoded) path, or null for an unknown one. */
    private String page(String path) {
        Matcher m;
        if ((m = SEARCH.matcher(path)).matches()) {
            String artist = m.group(1).toLowerCase(Locale.ROOT), title = m.group(2).toLowerCase(Locale.ROOT);
            int page = m.group(3) == null ? 1 : Integer.parseInt(m.group(3));
            String pageUrl = "/szukaj,wykonawca," + m.group(1) + ",tytul," + m.group(2) + ",strona,%d.html";
            if (title.isEmpty()) {
                return list("Wyniki wyszukiwania", false, artists.values().stream()
                        .filter(a -> a.name.toLowerCase(Locale.ROOT).contains(artist))
                        .collect(Collectors.toList()), page, pageUrl, SiteStub::artistEntry);
            }
            return list("Wyniki wyszukiwania", false, songs.values().stream()
                    .filter(s -> s.artist.name.toLowerCase(Locale.ROOT).contains(artist)
                            && s.title.toLowerCase(Locale.ROOT).contains(title))
                    .collect(Collectors.toList()), page, pageUrl, SiteStub::songEntry);
        }
        if ((m = RANKING.matcher(path)).matches()) {
            return list(m.group(1).equals("rok") ? "Ranking roku" : "Ranking miesiąca", true, songs.values().stream()
                    .sorted(Comparator.comparingInt((Song s) -> -s.views)).collect(Collectors.toList()),
                    Integer.parseInt(m.group(2)), "/rankingi," + m.group(1) + ",strona,%d.html", SiteStub::songEntry);
        }
        if ((m = ARTIST_SONGS.matcher(path)).matches() && artists.containsKey(m.group(1))) {
            Artist artist = artists.get(m.group(1));
            Comparator<Song> order = m.group(2).equals("alfabetycznie")
                    ? Comparator.comparing((Song s) -> s.title, Collator.getInstance(new Locale("pl")))
                    : Comparator.comparingInt((Song s) -> -s.views);
            return list(artist.name, true, artist.songs.stream().sorted(order).collect(Collectors.toList()),
                    Integer.parseInt(m.group(3)), "/piosenki_artysty," + artist.slug + "," + m.group(2) + ",strona,%d.html",
                    SiteStub::songEntry);
        }
        if ((m = ARTIST.matcher(path)).matches() && artists.containsKey(m.group(1))) {
            Artist artist = artists.get(m.group(1));
            return html(artist.name, "", "<h1 class=\"strong\">" + esc(artist.name) + "</h1>"
                    + "<a class=\"link-wykonawca\" href=\"/piosenki_artysty," + artist.slug + ".html\">" + esc(artist.name) + "</a>"
                    + "<img id=\"main_art_photo\" src=\"/fotki/" + artist.slug + ".png\" alt=\"" + esc(artist.name) + "\">"
                    + "<div id=\"opis\">" + lines(artist.description) + "</div>"
                    + "<div id=\"dyskografia\">" + lines(artist.discography) + "</div>");
        }
        return songs.containsKey(path) ? songPage(songs.get(path)) : null;
    }

    private static String songPage(Song song) {
        Artist artist = song.artist;
        String name = esc(artist.name), title = esc(song.title), url = "https://" + HOST + song.path;
        StringBuilder metrics = new StringBuilder();
        for (String row : song.metrics.equals("-") ? new String[0] : song.metrics.split(";")) {
            String[] cells = row.split("=", 2);
            metrics.append("<tr><th>").append(esc(cells[0])).append(":</th><td><p>").append(esc(cells[1])).append("</p></td></tr>");
        }
        String history = "<p>&nbsp;</p><a href=\"/historia_edycji_tekstu" + song.path.substring(9) + "\">Poznaj historię zmian tego tekstu</a>";
        return html(artist.name + " - " + song.title, "<meta property=\"og:image\" content=\"https://" + HOST
                        + (song.video != null ? "/miniatura_teledysku," + song.video + ".jpg" : "/fotki/" + artist.slug + ".png") + "\">",
                "<div class=\"belka\"><a class=\"green\" href=\"/\" title=\"Teksty piosenek\">Teksty piosenek</a> &gt; "
                        + "<a class=\"green\" href=\"/artysci_na," + name.charAt(0) + ".html\" title=\"" + name.charAt(0) + "\">"
                        + name.charAt(0) + "</a> &gt; <a class=\"green\" href=\"/piosenki_artysty," + artist.slug + ".html\" title=\""
                        + name + "\">" + name + "</a> &gt; <a class=\"green\" href=\"" + song.path + "\" title=\"" + title + "\">"
                        + title + "</a></div>"
                        + "<h1 class=\"strong\">" + name + " - " + title + "</h1>"
                        + "<a class=\"link-wykonawca\" href=\"/wykonawca," + artist.slug + ".html\">" + name + "</a>"
                        + "<div class=\"odslon\">Odsłon: " + song.views + "</div>"
                        + "<div class=\"teledysk-left\">" + credit("Tekst dodał(a):", "tekstomaniak")
                        + (song.video != null ? credit("Teledysk dodał(a):", "kinoman") : "")
                        + (song.translation != null ? credit("Tłumaczenie dodał(a):", "poliglotka") : "") + "</div>"
                        + (song.video != null ? "" : "<div class=\"no-teledisc\">Brak teledysku</div>")
                        + "<div class=\"song-text\"><h2 class=\"mb-2\">Tekst piosenki:</h2>"
                        + (song.instrumental ? "(utwór instrumentalny)" : lines(song.lyrics)) + history + "</div>"
                        + (song.translation != null ? "<div id=\"translation\">" + lines(song.translation) + history + "</div>" : "")
                        + "<table class=\"metric\">" + metrics + "</table>"
                        + "<div class=\"fb-like\" data-href=\"" + url + "\"></div>");
    }

    private static String credit(String label, String user) {
        String profile = "<a href=\"/profil," + user + ".html\">";
        return "<div>" + label + " " + profile + "</a>" + profile + user + "</a></div>";
    }

    private static String songEntry(Song song, int position) {
        String name = esc(song.artist.name + " - " + song.title);
        return "<div class=\"box-przeboje\"><b>" + position + ".</b> <a href=\"" + song.path + "\" class=\"title\" title=\""
                + name + "\">" + name + "</a>" + (song.video != null ? "<i class=\"icon icon_kamera\"></i>" : "")
                + (song.translation != null ? "<i class=\"icon icon_pl\"></i>" : "")
                + (song.instrumental ? "<i class=\"icon icon_inst\"></i>" : "") + "</div>";
    }

    private static String artistEntry(Artist artist, int position) {
        return "<div class=\"box-przeboje\"><b>" + position + ".</b> <a href=\"/piosenki_artysty," + artist.slug
                + ".html\" class=\"title\" title=\"" + esc(artist.name) + "\">" + esc(artist.name) + " ("
                + artist.songs.size() + ")</a></div>";
    }

    /** One page of entries (none past the end), then a pager whose last entry's title is the page count. */
    private static <T> String list(String heading, boolean ranking, List<T> items, int page, String pageUrl,
                                   BiFunction<T, Integer, String> entry) {
        StringBuilder body = new StringBuilder("<h1>" + esc(heading) + "</h1>")
                .append(ranking ? "<div class=\"ranking-lista\">" : "<div>");
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            body.append(entry.apply(items.get(i), i + 1));
        }
        body.append("</div><div class=\"padding\">");
        for (int p = 1; p <= Math.max(1, (items.size() + PAGE_SIZE - 1) / PAGE_SIZE); p++) {
            body.append("<a class=\"page\" href=\"").append(esc(String.format(pageUrl, p))).append("\" title=\"").append(p)
                    .append("\">").append(p).append("</a> ");
        }
        return html(heading, "", body.append("</div>").toString());
    }

    private static String html(String title, String head, String body) {
        return "<!DOCTYPE html>\n<html lang=\"pl\"><head><meta charset=\"utf-8\"><title>" + esc(title)
                + " - Teksty piosenek</title>" + head + "</head><body><div class=\"content\">" + body + "</div></body></html>";
    }

    /** Catalogue text: "/" starts a new line. */
    private static String lines(String text) {
        return String.join("<br>\n", esc(text).split("\\s*/\\s*"));
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String slug(String name) {
        return Normalizer.normalize(name.toLowerCase(Locale.ROOT).replace('ł', 'l'), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", "_");
    }

    /** A 16×16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        byte[] rows = new byte[16 * 49];
        for (int i = 0; i < rows.length; i++) {
            // each row: filter byte 0, then 16 pixels of red, green, blue
            rows[i] = i % 49 == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((i % 49 - 1) % 3)));
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream(), pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            deflater.write(rows);
        }
        image.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(image, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(image, "IDAT", pixels.toByteArray());
        chunk(image, "IEND", new byte[0]);
        return image.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream image, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        DataOutputStream out = new DataOutputStream(image);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
