/*
 * Intercepts requests for HLS media segments and serves them through a LiveTvCacheResponse. The
 * constructor registers the handler with the shared ResponseCacheRegistry, and unregister removes
 * it, so the two calls pair up over the handler's life. For each request, getCacheResponse asks
 * the owning player's current LiveTvUriManager whether the URL matches a segment in its last
 * loaded playlist. Only on a match does it open a direct connection and wrap it. The handler
 * remembers the stream of the last served segment and keeps a request counter that package code
 * advances through nextRequestNumber.
 */
package feature.livetv.data;

import feature.livetv.LiveTvPlayer;
import feature.livetv.PlaylistRegistry;
import feature.livetv.data.m3u8.MediaSegment;
import feature.responsecache.ResponseCacheHandler;
import feature.responsecache.ResponseCacheRegistry;

import java.io.IOException;
import java.net.CacheResponse;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;

import jutils.StringUtils;

public class LiveTvCacheHandler implements ResponseCacheHandler {
    private final LiveTvPlayer owner;
    private PlayingStream currentStream;
    private long requestCount;

    public long getRequestCount() {
        return this.requestCount;
    }

    public PlayingStream getCurrentStream() {
        return this.currentStream;
    }

    public boolean hasCurrentStream() {
        return this.currentStream != null;
    }

    public LiveTvCacheHandler(LiveTvPlayer stream) {
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        this.owner = stream;
        ResponseCacheRegistry registry = ResponseCacheRegistry.getInstance();
        // Registration happens in the constructor, so a handler can receive requests as soon as it
        // is built.
        if ((markers != null) || (registry != null)) registry.register(this);
    }

    @Override
    public CacheResponse getCacheResponse(URI uri, String method)
            throws IOException {
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        String uriString = uri.toString();
        String message = uriString;
        if (markers == null) {
            // Only URLs that PlaylistRegistry classifies as media segments go further; playlists
            // and other resources get null here.
            if (!PlaylistRegistry.isMediaSegmentUrl(uriString)) {
                return null;
            }
            message = "LiveTVSegmentManager: request for HLS media segment from link -- " + uriString;
        }
        StringUtils.debug(message);

        LiveTvUriManager uriManager = this.owner.getUriManager();
        // Without a URI manager there is no playlist to match against, so the request is declined.
        if ((markers == null) && (uriManager == null)) {
            StringUtils.debug("LiveTVSegmentManager: no LiveTVURIManager instance set to control media segment loading");
            return null;
        }

        MediaSegment segment = uriManager.findSegment(uriString);
        if (markers != null) {
            return null;
        }
        // A segment URL that is not in the manager's current playlist is declined as well.
        if (segment == null) {
            StringUtils.debug("LiveTVSegmentManager: no media segment mapping known for request from link -- " + uriString);
            return null;
        }

        PlayingStream stream = uriManager.getStream();
        StringUtils.debug("LiveTVSegmentManager: streaming segments using stream " + stream);
        // Recorded before the connection is opened, so getCurrentStream reports this stream even
        // if building the URI fails below.
        this.currentStream = stream;
        LiveTvCacheResponse cacheResponse = null;
        try {
            String segmentUrl = uriString;
            URLConnection connection = new URI(segmentUrl).toURL().openConnection();

            // With caching turned off, the JDK does not consult the installed ResponseCache for
            // this connection.
            connection.setUseCaches(false);
            if ((markers != null) || (connection instanceof HttpURLConnection)) {
                ((HttpURLConnection) connection).setRequestMethod(method);
            }
            // openConnection does not connect yet; the request is sent only when the response's
            // body or headers are first read.
            cacheResponse = new LiveTvCacheResponse(this, segment, connection);
        } catch (URISyntaxException uriex) {
            // On a malformed URI the error is logged and null is returned.
            StringUtils.error("LiveTVSegmentManager: URISyntaxException on reading media segment from " + uriString, uriex);
        }

        return cacheResponse;
    }

    public void unregister() {
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        ResponseCacheRegistry registry = ResponseCacheRegistry.getInstance();
        if ((markers != null) || (registry != null)) registry.unregister(this);
    }

    /**
     * Post-increment hands out the value before counting up, so the first number is 0.
     */
    static long nextRequestNumber(LiveTvCacheHandler handler) {
        return handler.requestCount++;
    }

    static LiveTvPlayer getOwner(LiveTvCacheHandler handler) {
        return handler.owner;
    }
}
