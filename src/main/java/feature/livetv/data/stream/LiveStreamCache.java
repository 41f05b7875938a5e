package feature.livetv.data.stream;

import feature.livetv.data.SegmentChecker;
import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;

import java.net.CacheResponse;

import jutils.Trace;

import twslaunch.trader.common.Disposable;

/**
 * Holds the current list of segments
 */
public class LiveStreamCache implements Disposable {

    private static final int MAX_RESPONSE_AGE_MS = 10000;
    private final SegmentChecker resolver;
    private LiveMediaListResponse currentResponse;

    public LiveStreamCache() {
        this.resolver = new SegmentChecker();
    }

    /**
     * Returns the current cache response, replacing it with a new one built from the given playlist
     * when needed. If the current response already matches the given playlist, it is kept.
     */
    public CacheResponse getResponse(MediaPlaylist m, MediaSegment skip, boolean isAudio) {
    	// Read the field once so the staleness check and the carry-over below use the same
    	// response.
    	LiveMediaListResponse tempCR = currentResponse;
        // An empty playlist never replaces the current response, and when there is none yet, null
        // is returned.
        if (m.getSegmentCount() > 0 && (tempCR == null || !tempCR.getPlaylist().hasSameSegments(m))) {
            LiveMediaListResponse newCR = new LiveMediaListResponse(m);
            if (tempCR != null) {
                // Carry over recent segments so findSegment still resolves keys that have dropped
                // out of the new playlist.
                newCR.addAllFrom(tempCR);
            }

            if (isAudio && !Trace.isEnabled()) {
                MediaSegment firstSegment;

            	if (tempCR != null && skip != null) {
                    // The start is placed after the skipped segment only when a previous response
                    // exists.
                    firstSegment = resolver.findSegmentAfter(m, skip);
                } else {
                    firstSegment = resolver.findSegment(m);
                }
                newCR.setFirstSegment(firstSegment);
            }
            currentResponse = newCR;
            tempCR = currentResponse;
        }
        // Move the start segment of a response older than MAX_RESPONSE_AGE_MS
        if (tempCR != null) {
        	long createTime = tempCR.getCreatedAtMs();
            long curr = System.currentTimeMillis();

            // The start is re-resolved at most once per 10,000 ms, because the clock is reset on
            // each move.
            if (curr - createTime > MAX_RESPONSE_AGE_MS) {
                tempCR.setFirstSegment(m.resolveSegment(tempCR.getFirstSegment()));
                tempCR.setCreatedAtMs(curr);
            }
        }
        return currentResponse;
    }

    @Override
    public void destroy() {
        this.resolver.shutdown();
    }

    /**
     * Attempts to find the first media segment reference matching the given key.
     * Keeps a recent history of media references, so we are not completely dependent on
     * keys in the current response only.
     */
    public MediaSegment findSegment(String key) {
        return currentResponse == null ? null : currentResponse.findSegment(key);
    }
}
