package feature.livetv;

import feature.livetv.data.PlaylistRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import feature.livetv.data.m3u8.M3u8Exception;
import feature.livetv.data.m3u8.M3u8Parser;
import feature.livetv.data.m3u8.MasterPlaylist;
import feature.livetv.data.m3u8.MediaPlaylist;

import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Keeps the master playlists of the live TV channels and loads their media playlists and
 * segments over HTTP.
 */
public final class PlaylistRegistry {
    private static final int TIMEOUT_MS = 10000;
    private static final Map<String, MasterPlaylist> masters = new ConcurrentHashMap<>();
    private static final AtomicInteger prefetching = new AtomicInteger();

    private PlaylistRegistry() {
    }

    /** Keeps the master playlist under its URL. */
    public static void register(MasterPlaylist master) {
        if (master != null && master.getBaseUrl() != null) {
            masters.put(normalizeUrl(master.getBaseUrl()), master);
        }
    }

    /** The master playlist loaded from the URL, or null when none was. */
    public static MasterPlaylist getMaster(String url) {
        return url == null ? null : masters.get(normalizeUrl(url));
    }

    /** The URL without its query and fragment, so signed URLs of one file compare equal. */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** Whether the URL names a media segment rather than a playlist. */
    public static boolean isMediaSegmentUrl(String url) {
        String path = normalizeUrl(url);
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase();
        return lower.endsWith(".ts") || lower.endsWith(".aac") || lower.endsWith(".m4s") || lower.endsWith(".mp4");
    }

    /** The query part of a signed URL, without the question mark. */
    public static String toQueryString(String signed) {
        if (signed == null) {
            return "";
        }
        int query = signed.indexOf('?');
        return query >= 0 ? signed.substring(query + 1) : signed;
    }

    /** Whether the URL is one the player can load: http, https or a local file. */
    public static boolean isAccessible(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:");
    }

    /** Loads and parses the media playlist at the URL; null when it cannot be read. */
    public static MediaPlaylist loadPlaylist(String url) {
        if (!isAccessible(url)) {
            return null;
        }
        try (InputStream in = open(url)) {
            return M3u8Parser.parseMedia(url, in);
        } catch (IOException | M3u8Exception e) {
            StringUtils.log("PlaylistRegistry: cannot load %s: %s", url, e.getMessage());
            return null;
        }
    }

    /**
     * Reads the segment once so the HTTP caches along the way hold it before the player asks.
     * Skipped, and false, while the given number of prefetches already run.
     */
    public static boolean prefetchSegment(String url, int maxConcurrent) {
        if (!isAccessible(url)) {
            return false;
        }
        if (prefetching.incrementAndGet() > Math.max(1, maxConcurrent)) {
            prefetching.decrementAndGet();
            return false;
        }
        try (InputStream in = open(url)) {
            byte[] buffer = new byte[16 * 1024];
            while (in.read(buffer) >= 0) {
                // read to the end
            }
            return true;
        } catch (IOException e) {
            StringUtils.log("PlaylistRegistry: cannot prefetch %s: %s", url, e.getMessage());
            return false;
        } finally {
            prefetching.decrementAndGet();
        }
    }

    private static InputStream open(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (connection instanceof HttpURLConnection) {
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
        }
        return connection.getInputStream();
    }

    private static final Map<String, PlaylistRequest> channels = new ConcurrentHashMap<>();

    /** Keeps the URL of the channel's master playlist; a later URL replaces the earlier one. */
    public static void registerChannel(String channel, String url) {
        if (channel != null && url != null) {
            channels.put(channel, new PlaylistRequest(channel, url));
        }
    }

    /** The request that plays the channel, or null while its playlist URL is not known. */
    public static PlaylistRequest getRequest(String channel) {
        return channel == null ? null : channels.get(channel);
    }

    /** What the panel shows while the channel cannot be played. */
    public static JComponent createUnavailableComponent() {
        JLabel label = new JLabel(Tags.NOT_AVAILABLE.getText(), SwingConstants.CENTER);
        label.setOpaque(false);
        return label;
    }
}
