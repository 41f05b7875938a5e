package trader.common.faq;

import java.awt.Window;

import jclient.ClientContext;

import jutils.StringUtils;

import feature.webviewframe.learntab.faqbrowser.FaqBrowserFactory;

import pelbetec.selection.SelectionContext;

import twslaunch.trader.common.ExternalBrowser;

/**
 * Opens a page of the help site: in the session's FAQ browser window when there is one, else in
 * the external browser.
 */
public final class FaqBrowser
{
	/** Told where a page went once it was opened. */
	public interface Callback
	{
		/**
		 * @param url the page opened
		 * @param inApp true when it went to the FAQ browser window, false for the external browser
		 */
		void opened(String url, boolean inApp);
	}

	private FaqBrowser()
	{
	}

	/** Opens the page in the session's FAQ browser window, else the external browser, with no callback. */
	public static void open(String url, Window owner)
	{
		open(url, owner, false, null, SelectionContext.DEFAULT);
	}

	/**
	 * Opens the page. The FAQ window goes to the given selection, or to the window group of the
	 * owner when none is given; with external set, the page goes to the external browser. A blank
	 * url opens nothing.
	 */
	public static void open(String url, Window owner, boolean external, Callback callback, SelectionContext selection)
	{
		if (StringUtils.isBlank(url))
			return;
		ClientContext client = ClientContext.getInstance();
		FaqBrowserFactory factory = external || client == null ? null : client.getService(FaqBrowserFactory.class);
		boolean inApp = factory != null;
		if (inApp)
		{
			SelectionContext target = selection != null ? selection
					: owner != null ? SelectionContext.forComponent(owner) : SelectionContext.PRIMARY;
			factory.showNamed(target, url);
		}
		else
		{
			ExternalBrowser.open(url);
		}
		if (callback != null)
			callback.opened(url, inApp);
	}
}
