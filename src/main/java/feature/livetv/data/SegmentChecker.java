/*
 * Runs segment checks on a cached thread pool. Each segment in a list gets a SegmentWarmTask, and
 * a RetryingSegmentFetcher starting from the first segment is waited on for the result. The seen
 * set of urls is synchronized and is exposed to other classes through getSeen; a result whose url
 * is not in it becomes null. findSegment checks a whole playlist, while findSegmentAfter checks
 * only the segments after the last one sent and falls back to that segment when none follow.
 */
package feature.livetv.data;

import feature.livetv.data.m3u8.MediaPlaylist;
import feature.livetv.data.m3u8.MediaSegment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jutils.NamedThreadFactory;
import jutils.StringUtils;

/**
 * Checks the segments of a media playlist in background tasks and returns the
 * checked segment only if it has been seen.
 */
public class SegmentChecker {

	private static final int MAX_ATTEMPTS = 3;
	private static final int TIMEOUT_MS = 500;

	private final ExecutorService executor;
	private final Collection<String> seen;

	public SegmentChecker() {
		// Synchronized wrapper, so each single call made through getSeen or contains is
		// serialized.
		seen = Collections.synchronizedCollection(new HashSet<String>());
		// Cached pool: threads are created as checks are submitted and reused when idle.
		executor = Executors.newCachedThreadPool(new NamedThreadFactory("LiveMediaSegmentCheckMgr"));
	}

	public void shutdown() {
		// shutdownNow interrupts running checks and drops queued ones; later submits are rejected,
		// so the checker cannot be reused.
		executor.shutdownNow();
	}

	public MediaSegment findSegment(MediaPlaylist playlist) {
		// Example: a target duration of 6 gives each check a 6000 ms timeout.
		int gs = playlist.getTargetDuration();
		// seconds to milliseconds
		int min = gs * 1000;
		return checkSegments(playlist.getSegments(), min);
	}

	public MediaSegment findSegmentAfter(MediaPlaylist playlist, MediaSegment lastSent) {
		StringUtils[] markers = LiveTvUriManager.getMarkers();
		List<MediaSegment> toCheck = new ArrayList<MediaSegment>();

		int afterLastSent = 0;
		StringUtils[] markers1 = markers;
		int value;
		l1: {
			l2: {
				l3: {
					if (markers1 == null) {
						// With no last sent segment, every segment in the playlist is checked.
						if (lastSent != null) {
							break l3;
						}
						toCheck.addAll(playlist.getSegments());
					}
					if (markers1 == null) {
						break l2;
					}
				}
				// collects the segments that follow the last sent one
				for (MediaSegment current : playlist.getSegments()) {
					value = afterLastSent;
					if (markers1 != null) {
						break l1;
					}
					// The flag is tested before the id match, so the last sent segment itself is
					// skipped. For ids 1, 2, 3, 4 with 2 last sent, only 3 and 4 are checked; if
					// no id matches, none are.
					if (markers1 == null) {
						if (value != 0) {
							toCheck.add(current);
						}
						value = afterLastSent;
					}
					l5: {
						if (markers1 == null) {
							if (value != 0) {
								break l5;
							}
							value = StringUtils.areEqual(current.getId(), lastSent.getId()) ? 1 : 0;
						}
						if (markers1 == null) {
							if (value != 0) {
								value = 1;
								afterLastSent = value;
							}
						} else {
							afterLastSent = value;
						}
					}
					if (markers1 != null) {
						break;
					}
				}
			}
			value = toCheck.size();
		}
		if (markers1 == null) {
			// When nothing follows the last sent segment, or the playlist is empty, lastSent is
			// returned unchanged and no check runs.
			if (value == 0) {
				return lastSent;
			}
			// Halving and then doubling drops an odd remainder. For example, 7 seconds gives 3000 and
			// then 6000 milliseconds.
			value = playlist.getTargetDuration() / 2 * 1000;
		}
		int timeoutMs = value * 2;

		MediaSegment checkedSegment = checkSegments(toCheck, timeoutMs);

		// When StringUtils reports a marker reset, the shared markers are replaced with a new
		// array of five elements.
		if (StringUtils.isMarkerReset()) {
			LiveTvUriManager.setMarkers(new StringUtils[5]);
		}

		return checkedSegment;
	}

	private MediaSegment checkSegments(List<MediaSegment> toCheck, int timeoutMs) {
		StringUtils[] markers = LiveTvUriManager.getMarkers();
		if (toCheck.size() == 0) {
			// nothing to check
			return null;
		}
		MediaSegment first = null;
		Iterator<MediaSegment> iterator = toCheck.iterator();
		MediaSegment start;
		// Submits a warm task for each segment and remembers the first one; the loop ends when the
		// iterator runs out.
		while (true) {
			if (iterator.hasNext()) {
				MediaSegment fetch = iterator.next();
				l2: {
					l3: {
						l4: {
							if (markers != null) {
								break l2;
							}
							start = first;
							if (markers == null) {
								if (start == null) {
									break l4;
								}
								break l3;
							}
							break;
						}
						first = fetch;
					}
					// Warm tasks are not waited on; their futures are dropped, and they run
					// alongside the fetcher below.
					executor.submit(new SegmentWarmTask(this, fetch, timeoutMs, null));
				}
				if (markers == null) {
					continue;
				}
			}
			start = first;
			break;
		}
		MediaSegment lastOk = start;
		// wait for the check that starts at the first segment
		try {
			// Any failure, including interruption or an exception in the task, is logged and
			// leaves lastOk as the first segment, which is then returned only if its url was seen.
			lastOk = executor.submit(new RetryingSegmentFetcher(this, first, toCheck, timeoutMs, null)).get();
		} catch (Exception e) {
			StringUtils.error("LiveMediaSegmentCheckMgr: error in checkList", e);
		}

		// only a segment that has been seen is returned
		return (lastOk == null) || !seen.contains(lastOk.getUrl()) ? null : lastOk;
	}

	/**
	 * Package-level access to the shared seen collection; the same reference is returned, not a
	 * copy.
	 */
	static Collection getSeen(SegmentChecker checker) {
		return checker.seen;
	}

}
