package feature.mt.client.rss;

import feature.marketdata.Request;
import feature.mt.shared.reuters.ChainedArticle;

/**
 * Gets the article chain a chains request returned, or its error.
 */
public interface ChainsCallback extends Request {

	/** The article with the chain of related articles. */
	void deliver(ChainedArticle article);
}
