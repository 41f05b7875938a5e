/*
 * Serves refreshed HLS playlists for one stream and keeps the latest playlist so that media
 * segment URLs can be matched against it. Each instance registers with the shared
 * ResponseCacheRegistry on construction. When a .m3u8 request arrives, getCacheResponse reloads
 * the playlist from the stream's own URL, stores it and wraps it through the overridable
 * createStream hook. findSegment, used by LiveTvCacheHandler, searches that stored playlist, so it
 * finds nothing until the first playlist request has succeeded. The static markers value is shared
 * by the package's classes and changes which branches their methods take.
 */
package feature.livetv.data;

import feature.livetv.PlaylistRegistry;
import feature.livetv.LiveTvPlayer;
import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;
import feature.livetv.data.stream.LiveMediaListResponse;
import feature.responsecache.ResponseCacheHandler;
import feature.responsecache.ResponseCacheRegistry;

import java.io.IOException;
import java.net.CacheResponse;
import java.net.URI;

import jutils.StringUtils;

public class LiveTvUriManager
        implements ResponseCacheHandler {
    private final String name;
    private final PlayingStream stream;
    private final LiveTvPlayer manager;
    private MediaPlaylist playlist;
    // stays null unless setMarkers is called
    private static StringUtils[] methodState = null;

    public PlayingStream getStream() {
        return this.stream;
    }

    public LiveTvUriManager(String name, PlayingStream stream, LiveTvPlayer manager) {
        StringUtils[] markers = getMarkers();
        this.name = name;
        this.stream = stream;
        this.manager = manager;
        ResponseCacheRegistry registry = ResponseCacheRegistry.getInstance();
        if ((markers != null) || (registry != null)) registry.register(this);
    }

    public String getStreamName() {
        // Returns the stream URL, which getCacheResponse uses as the playlist source.
        return this.stream.getUrl();
    }

    public MediaSegment findSegment(String url) {
        StringUtils[] markers = getMarkers();
        MediaPlaylist list = this.playlist;
        if (list == null) return null;
        MediaSegment result = null;
        // The request URL and each segment URL are compared in the same normalized form; the first
        // match in playlist order is returned.
        url = PlaylistRegistry.normalizeUrl(url);
        for (MediaSegment segment : list.getSegments()) {
            if (StringUtils.areEqual(url, PlaylistRegistry.normalizeUrl(segment.getUrl()))) {
                result = segment;
                break;
            }
            if (markers != null) break;
        }

        return result;
    }

    public void register() {
        StringUtils[] markers = getMarkers();
        ResponseCacheRegistry registry = ResponseCacheRegistry.getInstance();
        // Takes this manager out of the shared registry, when one exists.
        if ((markers != null) || (registry != null)) registry.unregister(this);
    }

    @Override
    public CacheResponse getCacheResponse(URI uri, String method)
            throws IOException {
        String uriString = uri.toString();

        StringUtils[] markers = getMarkers();
        CacheResponse cacheResponse = null;
        String url = getStreamName();
        String source = uriString;

        if (markers == null) {
            if (!uriString.endsWith(".m3u8")) {
                return cacheResponse;
            }
            StringUtils.debug("LiveTVURIManager: java fx player requested for media list update from " + uriString);
            // The playlist itself is loaded from this manager's stream URL, not from the requested
            // URI.
            source = url;
        }

        MediaPlaylist list = PlaylistRegistry.loadPlaylist(source);

        if (markers == null) {
            // A failed load returns null and keeps the previous playlist for findSegment.
            if (list == null) {
                return cacheResponse;
            }
            // The update time and the stored playlist change only after a successful load.
            this.stream.setLastUpdate(System.currentTimeMillis());
            this.playlist = list;
        }
        cacheResponse = createStream(this.playlist);

        return cacheResponse;
    }

    /**
     * Hook for subclasses; LiveTvTimeShiftUriManager overrides it to set a start segment.
     */
    protected LiveMediaListResponse createStream(MediaPlaylist playlist) {
        return new LiveMediaListResponse(playlist);
    }

    public static void setMarkers(StringUtils[] methodCount) {
        methodState = methodCount;
    }

    public static StringUtils[] getMarkers() {
        return methodState;
    }

    static {
        if (getMarkers() != null)
            setMarkers(new StringUtils[5]);
    }
}
