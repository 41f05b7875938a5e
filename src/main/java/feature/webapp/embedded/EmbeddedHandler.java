package feature.webapp.embedded;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Serves the web pages bundled with the client. A page is addressed as "embedded:/path" and read
 * from the class path; a filter registered for its path rewrites the content on the way (for
 * example to translate it).
 */
public final class EmbeddedHandler extends URLStreamHandler {

    public static final String SCHEME = "embedded";

    private static final EmbeddedHandler INSTANCE = new EmbeddedHandler();

    private final Map<String, Function<InputStream, InputStream>> filters = new ConcurrentHashMap<>();

    private EmbeddedHandler() {
    }

    public static EmbeddedHandler getInstance() {
        return INSTANCE;
    }

    /** The address of a bundled page. */
    public static URL resourceUrl(String path) throws MalformedURLException {
        String p = path.startsWith("/") ? path : "/" + path;
        return new URL(SCHEME, "", -1, p, INSTANCE);
    }

    /** The address of a bundled page; the path must form a valid address. */
    public static URL createUrl(String path) {
        try {
            return resourceUrl(path);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Bad embedded path " + path, e);
        }
    }

    /** Rewrites the content of the page at the path with the filter. */
    public void registerHandler(String path, Function<InputStream, InputStream> filter) {
        filters.put(normalize(path), filter);
    }

    public void unregisterHandler(String path) {
        filters.remove(normalize(path));
    }

    private static String normalize(String path) {
        return path.startsWith("/") ? path : "/" + path;
    }

    @Override
    protected URLConnection openConnection(URL url) {
        return new URLConnection(url) {
            private InputStream in;

            @Override
            public void connect() throws IOException {
                if (in != null) {
                    return;
                }
                String path = url.getPath();
                InputStream raw = EmbeddedHandler.class.getResourceAsStream(path);
                if (raw == null) {
                    throw new FileNotFoundException(url.toExternalForm());
                }
                Function<InputStream, InputStream> filter = filters.get(path);
                in = filter != null ? filter.apply(raw) : raw;
                connected = true;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                return in;
            }

            @Override
            public String getContentType() {
                return guessContentTypeFromName(url.getPath());
            }
        };
    }
}
