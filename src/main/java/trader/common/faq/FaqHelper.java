package trader.common.faq;

import java.awt.Window;

import jfix.LinkParser;

import jutils.StringUtils;

import pelbetec.selection.SelectionContext;

/**
 * Opens a help article by its id: the page under the help site base, in the FAQ browser window or
 * the external browser.
 */
public final class FaqHelper
{
	private FaqHelper()
	{
	}

	/** The address of the article under the help site base. */
	public static String articleUrl(String articleId)
	{
		return LinkParser.baseUrl(false) + articleId;
	}

	/**
	 * Opens the article; the callback hears where it went. A blank id opens nothing.
	 */
	public static void showArticle(String articleId, Window parent, boolean external, FaqBrowser.Callback callback, SelectionContext selection)
	{
		if (StringUtils.isBlank(articleId))
			return;
		FaqBrowser.open(articleUrl(articleId), parent, external, callback, selection);
	}
}
