/*
 * Receives the security definitions requested for a Top News window and groups them by supported
 * news feed through the factory. It then watches products for the first entry whose feed is
 * subscribed, handing that feed and the entry's code to a FeedRegionApplier. An empty batch is
 * reported through onFailure, which only logs a warning.
 */
package feature.rss.topnews;

import feature.rss.newswire.NewsFeed;

import java.util.Iterator;
import java.util.Map;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecDefCallback;
import jsecdef.SecdefResponse;

class TopNewsSecdefCallback
	implements SecDefCallback {
	final String sourceName;
	final TopNewsTabWindow tab;
	final TopNewsFactory factory;

	TopNewsSecdefCallback(TopNewsFactory factory, String sourceName, TopNewsTabWindow tab) {
		this.factory = factory;
		this.sourceName = sourceName;
		this.tab = tab;
	}

	@Override
	public String getName() {
		return this.sourceName;
	}

	@Override
	public void process(SecdefResponse response) {
		final OrderBatch batch = response.secdefs();
		if (!batch.isEmpty()) {
			Map<DerivativeCacheEntry, NewsFeed> groupBySource = TopNewsFactory.groupSourcesFor(this.factory, batch);
			for (Iterator<DerivativeCacheEntry> it = groupBySource.keySet().iterator(); it.hasNext();) {
				DerivativeCacheEntry dce = it.next();
				NewsFeed source = groupBySource.get(dce);
				int code = dce.code();
				// only the first subscribed source is requested
				if (source.isSubscribed()) {
					// The return ends the loop, so later entries are never watched, even those of
					// other subscribed feeds; if no feed is subscribed, nothing happens.
					TopNewsFactory.prodChooserAccess().watch(source, new FeedRegionApplier(this, source, code));
					return;
				}
			}
		} else {
			onFailure("Empty response");
		}
	}

	@Override
	public void onFailure(String warnMsg) {
		TopNewsFactory.getLogger().warn("Unable to get '" + this.sourceName + "' secdefs, reason: " + warnMsg);
	}
}
