/*
 * Waits for a segment near the live edge whose URL is already in the set returned by
 * SegmentChecker.getSeen, which SegmentWarmTask fills, and otherwise falls back to a given
 * segment. call polls the segment list, sleeping between tries, and returns the first hit. The
 * number of tries comes from maxIndex, read as milliseconds.
 */
package feature.livetv.data;

import feature.livetv.data.m3u8.MediaSegment;

import java.util.List;
import java.util.concurrent.Callable;

import jutils.StringUtils;

class RetryingSegmentFetcher implements Callable<MediaSegment> {
    final SegmentChecker checker;
    private final MediaSegment initialSegment;
    private final List<MediaSegment> segments;
    private final int maxIndex;

    private RetryingSegmentFetcher(SegmentChecker checker, MediaSegment initialSegment, List segments, int maxIndex) {
        this.checker = checker;
        this.initialSegment = initialSegment;
        this.segments = segments;
        this.maxIndex = maxIndex;
    }

    @Override
    public MediaSegment call()
            throws Exception {
        StringUtils[] markers = LiveTvUriManager.getMarkers();

        // Returned when no seen segment shows up in time. With maxIndex 2000 the loop makes five
        // checks and sleeps 500 ms after each miss, about 2.5 s in all.
        MediaSegment result = this.initialSegment;

        // polls every 500 ms until a prefetched segment is found
        for (int i = 0; i < this.maxIndex / 500 + 1; i++) {
            MediaSegment candidate = findAvailableSegmentFrom(this.segments);
            if ((markers != null) || (candidate != null)) {
                result = candidate;
                break;
            }

            Thread.sleep(500L);

            if (markers != null) {
                break;
            }
        }

        return result;
    }

    private MediaSegment findAvailableSegmentFrom(List<MediaSegment> segments) {
        StringUtils[] markers = LiveTvUriManager.getMarkers();

        MediaSegment result = null;
        // the two newest segments are skipped
        int i = segments.size() - 3;
        // With fewer than three segments the start index is negative and null comes back at once;
        // otherwise the walk goes from newer to older and returns the newest eligible segment
        // already in the seen set.
        while (i >= 0) {
            MediaSegment segment = segments.get(i);
            if (markers != null) {
                continue;
            }
            if (SegmentChecker.getSeen(this.checker).contains(segment.getUrl())) {
                result = segment;
                break;
            }
            i--;
        }

        return result;
    }

    RetryingSegmentFetcher(SegmentChecker checker, MediaSegment initialSegment, List segments, int maxIndex, MouseHandler ignored) {
        this(checker, initialSegment, segments, maxIndex);
    }
}
