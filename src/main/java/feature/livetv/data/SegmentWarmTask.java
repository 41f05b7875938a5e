/*
 * Prefetches one media segment and, on success, adds its URL to the SegmentChecker's seen set,
 * which RetryingSegmentFetcher polls.
 */
package feature.livetv.data;

import feature.livetv.PlaylistRegistry;
import feature.livetv.data.m3u8.MediaSegment;

import jutils.StringUtils;

class SegmentWarmTask implements Runnable {
    final SegmentChecker checker;
    private final MediaSegment segment;
    private final int maxConcurrent;

    private SegmentWarmTask(SegmentChecker checker, MediaSegment segment, int maxConcurrent) {
        this.checker = checker;
        this.segment = segment;
        this.maxConcurrent = maxConcurrent;
    }

    @Override
    public void run() {
        StringUtils[] markers = LiveTvUriManager.getMarkers();

        String url = this.segment.getUrl();
        boolean seen = SegmentChecker.getSeen(this.checker).contains(url);
        // URLs already in the set are skipped, so later tasks do not fetch the same segment again.
        if ((markers == null) && (seen)) {
            return;
        }
        // maxConcurrent is passed on to PlaylistRegistry.prefetchSegment; a false result leaves
        // the URL out of the set so a later task can try again.
        boolean warmed = (markers == null) && PlaylistRegistry.prefetchSegment(url, this.maxConcurrent);

        if ((markers == null) && (warmed)) {
            SegmentChecker.getSeen(this.checker).add(url);
        }
    }

    SegmentWarmTask(SegmentChecker checker, MediaSegment segment, int maxConcurrent, MouseHandler ignored) {
        this(checker, segment, maxConcurrent);
    }
}
