/*
 * Builds news tab content under the NEWS_IBKR tag with a default height of 340 instead of the base
 * default, creating the JxBrowser variant when isJxBrowserAllowed is true.
 */
package feature.webviewframe.learntab.newsibkr;

import feature.webviewframe.AbstractWebWindowFactory;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class NewsIBKRFactory extends AbstractWebWindowFactory<NewsIBKRContent> {
	private static final int DEFAULT_HEIGHT2 = 340;

	@Override
	protected Tag getTag() {
		return Tags.NEWS_IBKR;
	}

	@Override
	protected Class<NewsIBKRContent> getContentClass() {
		return NewsIBKRContent.class;
	}

	@Override
	protected int getDefaultHeight() {
		return DEFAULT_HEIGHT2;
	}

	@Override
	protected NewsIBKRContent createContent(String tag) {
		NewsIBKRContent.getGuard();
		// Both branches yield a NewsIBKRContent, as getContentClass declares.
		NewsIBKRContent cc = isJxBrowserAllowed() ? new NewsIBKRJxContent(tag) : new NewsIBKRContent(tag);
		if (!StringUtils.isActive())
			NewsIBKRContent.setGuard(new String[4]);
		return cc;
	}
}
