package feature.livetv.data.stream;

import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheResponse;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jutils.Trace;

/**
 * Provides a response from the Cache to the requester.
 */
public class LiveMediaListResponse extends CacheResponse {

	private static final int SEGMENT_WINDOW = 10;
	private final MediaPlaylist playlist;
	private final Map<String, MediaSegment> segmentsByKey;

	/** Moving window of recent segments */
	private final Map<String, MediaSegment> recentSegments;

	/** The first segment of the current response */
	private MediaSegment firstSegment;

	/** The units in system time that the response was created */
	private long createdAtMs;

	public long getCreatedAtMs() {
		return createdAtMs;
	}

	MediaPlaylist getPlaylist() {
		return playlist;
	}

	MediaSegment getFirstSegment() {
		return firstSegment;
	}

	public void setFirstSegment(MediaSegment segment) {
		this.firstSegment = segment;
	}

	/** Same as setFirstSegment: the body starts at this segment. */
	public void setStartSegment(MediaSegment segment) {
		setFirstSegment(segment);
	}

	public void setCreatedAtMs(long createdAtMs) {
		this.createdAtMs = createdAtMs;
	}

	public LiveMediaListResponse(MediaPlaylist playlist) {
		// Initialize the data structures and iterate over the set of segments to add
		this.segmentsByKey = Collections.synchronizedMap(new HashMap<String, MediaSegment>());
		this.recentSegments = Collections.synchronizedMap(new HashMap<String, MediaSegment>());
		this.playlist = playlist;

		for (MediaSegment segment: this.playlist.getSegments()) {
			// The first segment in playlist order becomes the default start of the body.
			if (this.firstSegment == null) {
				this.firstSegment = segment;
			}
			// If two segments share a key, the later one wins.
			this.segmentsByKey.put(segment.getKey(), segment);
		}
		this.createdAtMs = System.currentTimeMillis();
	}


	/**
	 * Add all segments from the source response to this request
	 */
	void addAllFrom(LiveMediaListResponse source) {
		// This runs before LiveStreamCache sets a start segment, so the window is measured from
		// this playlist's first segment. Recent entries go first, so a playlist segment with the
		// same key replaces them.
		for (MediaSegment s: source.recentSegments.values()) {
			addSegment(s);
		}

		for (MediaSegment p: source.playlist.getSegments()) {
			addSegment(p);
		}
	}

	/**
	 * Adds a media segment to the "recently" used segments.  Segments more than SEGMENT_WINDOW
	 * before the first segment are not added.
	 */
	void addSegment(MediaSegment segment) {
		int sequence = segment.getSequence(), firstSequence = this.firstSegment == null ? -1 : this.firstSegment.getSequence();
		// Example: with first sequence 100 and window 10, sequence 90 is kept and 89 is dropped.
		// Later sequences are always kept. A value of -1 means there is no first segment, so
		// everything is kept.
		if (firstSequence == -1 || sequence + SEGMENT_WINDOW >= firstSequence) {
			this.recentSegments.put(segment.getKey(), segment);
		}
	}

	/**
	 * Attempts to find the referenced number in the map of media segments referenced
	 * by this media list response.
	 */
	MediaSegment findSegment(String key) {
		// Keys in the current playlist take precedence over the recent history.
		return this.segmentsByKey.get(key) != null ? this.segmentsByKey.get(key) : this.recentSegments.get(key);
	}

	@Override
	public Map<String, List<String>> getHeaders() throws IOException {
		return this.playlist.getHeaders();
	}

	@Override
	public InputStream getBody() throws IOException {
		String p = this.playlist.buildContent(this.firstSegment);
		Trace.debug("LiveMediaListResponse: media list content -----");
		Trace.debug(p);
		Trace.debug("LiveMediaListResponse: ----- END -----");
		// getBytes uses the platform default charset.
		return new ByteArrayInputStream(p.getBytes());
	}
}
