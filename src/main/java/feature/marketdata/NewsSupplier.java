package feature.marketdata;

import feature.marketdata.client.SentimentsCallback;
import feature.mt.client.rss.ArticleCallback;
import feature.mt.client.rss.ChainsCallback;
import feature.mt.client.rss.HeadlineCallback;
import feature.mt.client.rss.HistoryCallback;
import feature.mt.client.rss.MoreCallback;
import feature.mt.client.rss.TextCallback;
import feature.mt.client.rss.TopCallback;
import feature.mt.shared.reuters.ReutersChainsRequest;
import feature.mt.shared.reuters.ReutersConidSource;
import feature.mt.shared.reuters.ReutersHeadlineRequest;
import feature.mt.shared.reuters.ReutersSentimentsRequest;
import feature.mt.shared.reuters.ReutersTagSet;
import feature.mt.shared.reuters.ReutersTextRequest;

/**
 * A route news queries are sent through. Each query answers its callback once; a query still
 * running can be cancelled through the request its callback carries.
 */
public interface NewsSupplier
{
	/** Cancels the query sent for the request, if it is still running. */
	void cancelRequest(Request r);

	void requestTop(ReutersTagSet tagSet, TopCallback cb);

	void requestHistory(ReutersTagSet tagSet, HistoryCallback cb);

	void requestHeadline(ReutersHeadlineRequest tagSet, HeadlineCallback cb);

	void requestMore(ReutersTagSet tagSet, MoreCallback cb);

	void requestText(ReutersTextRequest tagSet, TextCallback cb);

	void requestChains(ReutersChainsRequest tagSet, ChainsCallback cb);

	void requestArticleFile(ReutersConidSource tagSet, ArticleCallback cb);

	void requestSentiments(ReutersSentimentsRequest req, SentimentsCallback cb);
}
