package cybezo.data.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jconnection.service.ServiceName;

import rallero.FeedCoverageSpan;

/**
 * The span of time each data feed holds data for, as the feeds last reported it. A feed that has
 * reported nothing is unavailable.
 */
final class FeedCoverage {

	private static final FeedCoverageSpan UNKNOWN = new FeedCoverageSpan(false, 0L, 0L);

	private final Map<ServiceName, FeedCoverageSpan> specs = new ConcurrentHashMap<>();

	/** The span the feed holds data for; unavailable when the feed has not reported one. */
	FeedCoverageSpan getSpecs(ServiceName feed) {
		FeedCoverageSpan known = feed == null ? null : specs.get(feed);
		return known != null ? known : UNKNOWN;
	}

	void setSpecs(ServiceName feed, FeedCoverageSpan span) {
		if (feed == null) {
			return;
		}
		if (span == null) {
			specs.remove(feed);
		} else {
			specs.put(feed, span);
		}
	}
}
