package feature.mt.client.rss;

import feature.mt.shared.reuters.Article;

/**
 * Gets what an article request returned: the article with its body, its document as a PDF, or the
 * headlines of its chain; or why none came.
 */
public interface ArticleCallback extends HeadlineCallback, PdfCallback {

	/** The article with its body. */
	void onArticle(Article article);

	/** The server refused the request as too large; the caller may ask for less. */
	void onRequestedEntityTooLarge();
}
