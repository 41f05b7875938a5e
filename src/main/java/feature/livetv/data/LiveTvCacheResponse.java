/*
 * Lazily fetches one media segment over a prepared URLConnection and hands its body to the caller
 * through a CachingInputStream. Nothing goes over the network in the constructor; the first
 * getBody or getHeaders call makes the connection connect. Package code reads back the connection,
 * segment and recorded content length through the static accessors.
 */
package feature.livetv.data;

import feature.livetv.data.m3u8.MediaSegment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheResponse;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import jutils.StringUtils;

class LiveTvCacheResponse
        extends CacheResponse {
    private final URLConnection connection;
    private final MediaSegment segment;
    private InputStream body;
    /**
     * Set by the first open call so the connection's stream is taken only once; later getBody
     * calls return the stored body.
     */
    private final AtomicBoolean loaded = new AtomicBoolean();
    private Map<String, List<String>> headers;
    private int contentLength;
    final LiveTvCacheHandler owner;

    public LiveTvCacheResponse(LiveTvCacheHandler owner, MediaSegment segment, URLConnection connection) {
        this.owner = owner;
        this.segment = segment;
        this.connection = connection;
    }

    @Override
    public InputStream getBody()
            throws IOException {
        open();
        return this.body;
    }

    @Override
    public Map<String, List<String>> getHeaders()
            throws IOException {

        StringUtils[] markers = LiveTvUriManager.getMarkers();
        // Header fields are fetched once and kept; getHeaderFields connects if getBody has not
        // already done so.
        if ((markers == null) && (this.headers == null)) this.headers = this.connection.getHeaderFields();
        return this.headers;
    }

    private void open()
            throws IOException {
        StringUtils[] markers = LiveTvUriManager.getMarkers();
        if ((markers != null) || (!this.loaded.getAndSet(true))) {
            // Read before the body stream is taken; URLConnection reports -1 when the length is
            // unknown, so readers of getContentLength must allow for that.
            this.contentLength = this.connection.getContentLength();
            // 1024 is only the starting capacity; the buffer grows as data is written.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
            InputStream in = this.connection.getInputStream();
            this.body = new CachingInputStream(this, in, buffer);
        }
    }

    static URLConnection getConnection(LiveTvCacheResponse response) {
        return response.connection;
    }

    static int getContentLength(LiveTvCacheResponse response) {
        return response.contentLength;
    }

    static MediaSegment getSegment(LiveTvCacheResponse response) {
        return response.segment;
    }
}
