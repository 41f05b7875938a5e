package feature.mt.client.rss;

import feature.marketdata.Request;
import feature.mt.shared.reuters.HeadlineBatch;

/**
 * Gets the headlines a news request returned, or its error.
 */
public interface HeadlineCallback extends Request {

	/** The headlines of the reply; an empty batch when there were none. */
	void onHeadlines(HeadlineBatch headlines);
}
