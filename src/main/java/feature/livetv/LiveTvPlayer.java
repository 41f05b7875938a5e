package feature.livetv;

import java.util.LinkedHashMap;
import java.util.Map;

import feature.livetv.data.LiveTvCacheHandler;
import feature.livetv.data.LiveTvUriManager;
import feature.livetv.data.m3u8.MediaSegment;

/**
 * Playback state of one live TV stream: the URI manager that maps segment links of the current
 * stream, and the bytes of the segments read so far, kept for replay.
 */
public class LiveTvPlayer {
    /** Segments kept at most; the least recently used go first. */
    private static final int MAX_SEGMENTS = 64;

    private volatile LiveTvUriManager uriManager;
    private final Map<MediaSegment, byte[]> segments = new LinkedHashMap<MediaSegment, byte[]>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<MediaSegment, byte[]> eldest) {
            return size() > MAX_SEGMENTS;
        }
    };
    private final LiveTvCacheHandler cacheHandler;

    public LiveTvPlayer() {
        // Routes segment requests of the player through this player's URI manager and cache.
        cacheHandler = new LiveTvCacheHandler(this);
    }

    /** The URI manager of the stream being played, or null before one is set. */
    public LiveTvUriManager getUriManager() {
        return uriManager;
    }

    public void setUriManager(LiveTvUriManager uriManager) {
        this.uriManager = uriManager;
    }

    /** Keeps the bytes read for a segment. */
    public void put(MediaSegment segment, byte[] bytes) {
        if (segment == null || bytes == null) {
            return;
        }
        synchronized (segments) {
            segments.put(segment, bytes);
        }
    }

    /** The bytes kept for a segment, or null when it was not read or was dropped. */
    public byte[] getSegment(MediaSegment segment) {
        synchronized (segments) {
            return segments.get(segment);
        }
    }

    /** Stops handling segment requests and drops the kept segments. */
    public void release() {
        cacheHandler.unregister();
        synchronized (segments) {
            segments.clear();
        }
    }
}
