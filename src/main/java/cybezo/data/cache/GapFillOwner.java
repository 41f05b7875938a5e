package cybezo.data.cache;

import java.util.function.ObjLongConsumer;

import jconnection.service.ServiceName;

import rallero.FeedCoverageSpan;

/**
 * Owner of the gap-fill tasks of the series cache: it knows what each feed covers, and a gap-fill
 * task that may run hands it the feed and the time up to which the data is to be filled; the
 * filler given at construction asks the feed for it.
 */
class GapFillOwner {

	private final FeedCoverage coverage = new FeedCoverage();
	private final ObjLongConsumer<ServiceName> filler;

	GapFillOwner(ObjLongConsumer<ServiceName> filler) {
		this.filler = filler;
	}

	/** What the feeds of the owner cover. */
	static FeedCoverage app(GapFillOwner owner) {
		return owner.coverage;
	}

	/** The feed reported the span it now holds data for. */
	void setSpecs(ServiceName feed, FeedCoverageSpan span) {
		coverage.setSpecs(feed, span);
	}

	/** Fills the feed's data up to the time. */
	void app(ServiceName feed, long toTime) {
		filler.accept(feed, toTime);
	}
}
