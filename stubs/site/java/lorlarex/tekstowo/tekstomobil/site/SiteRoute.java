/*
 * Unlike the JDK's https handler, a request for the site's host goes here as plain http to the
 * loopback port, with any proxy argument ignored. The connection handed back extends
 * HttpURLConnection, not HttpsURLConnection, so it has no TLS session or certificates. Other hosts
 * still go through the JDK's own handlers.
 */
package lorlarex.tekstowo.tekstomobil.site;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.Map;

/**
 * The route: http and https handlers that send the site's host to the stand-in on 127.0.0.1 (port read from
 * "site.port" at connect time, so a factory installed from an earlier Robolectric sandbox keeps working) and every
 * other host to the JDK's own handler.
 */
final class SiteRoute extends URLStreamHandler {

    /** A URL made before the factory was installed: it carries the JDK's handler for its protocol. */
    private final URL jdk;
    private final int defaultPort;

    private SiteRoute(URL jdk, int defaultPort) {
        this.jdk = jdk;
        this.defaultPort = defaultPort;
    }

    /** Once per JVM: SiteStub.start calls it under its own once-per-JVM guard. */
    static void install() throws MalformedURLException {
        URL https = new URL("https://" + SiteStub.HOST + "/"), http = new URL("http://" + SiteStub.HOST + "/");
        URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new SiteRoute(https, 443)
                : protocol.equals("http") ? new SiteRoute(http, 80) : null);
    }

    @Override
    protected int getDefaultPort() {
        return defaultPort;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return openConnection(url, null);
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        if (!SiteStub.HOST.equalsIgnoreCase(url.getHost())) {
            URL own = new URL(jdk, url.toExternalForm());
            return proxy == null ? own.openConnection() : own.openConnection(proxy);
        }
        URL local = new URL("http", "127.0.0.1", Integer.getInteger("site.port"), url.getFile().replace(" ", "%20"));
        return new Connection(url, (HttpURLConnection) local.openConnection(Proxy.NO_PROXY));
    }

    /** A loopback connection whose getURL() stays the site's URL, so jsoup's location() and absUrl() stay https. */
    private static final class Connection extends HttpURLConnection {

        private final HttpURLConnection local;

        Connection(URL url, HttpURLConnection local) {
            super(url);
            this.local = local;
        }

        @Override public void connect() throws IOException { local.connect(); }
        @Override public void disconnect() { local.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public InputStream getInputStream() throws IOException { return local.getInputStream(); }
        @Override public InputStream getErrorStream() { return local.getErrorStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return local.getOutputStream(); }
        @Override public int getResponseCode() throws IOException { return local.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return local.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return local.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return local.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return local.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return local.getHeaderFields(); }
        @Override public void setRequestMethod(String method) throws ProtocolException { local.setRequestMethod(method); }
        @Override public String getRequestMethod() { return local.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { local.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { local.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return local.getRequestProperty(key); }
        @Override public Map<String, List<String>> getRequestProperties() { return local.getRequestProperties(); }
        @Override public void setConnectTimeout(int timeout) { local.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { local.setReadTimeout(timeout); }
        @Override public void setInstanceFollowRedirects(boolean follow) { local.setInstanceFollowRedirects(follow); }
        @Override public void setDoOutput(boolean output) { super.setDoOutput(output); local.setDoOutput(output); }
    }
}
