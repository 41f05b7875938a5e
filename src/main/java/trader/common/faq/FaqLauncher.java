package trader.common.faq;

import java.awt.Window;

import jclient.ClientContext;

import jutils.StringUtils;

import pelbetec.selection.SelectionContext;

/**
 * Opens a help page by its FAQ code: the code is taken as a page under the session's FAQ address,
 * or as the address itself when it is one.
 */
public final class FaqLauncher
{
	private FaqLauncher()
	{
	}

	/** The address of the FAQ page of the code; the code itself when the session has no FAQ address. */
	public static String urlOf(String faqCode)
	{
		if (StringUtils.isBlank(faqCode) || faqCode.contains("://"))
			return faqCode;
		String base = ClientContext.hasInstance() ? ClientContext.getInstance().getLinks().getFaqUrl() : null;
		if (StringUtils.isBlank(base))
			return faqCode;
		return base.endsWith("/") || faqCode.startsWith("/") ? base + faqCode : base + "/" + faqCode;
	}

	/** Opens the page of the code as FaqBrowser.open does; a blank code opens nothing. */
	public static void open(String faqCode, Window owner, boolean external, FaqBrowser.Callback callback, SelectionContext selection)
	{
		FaqBrowser.open(urlOf(faqCode), owner, external, callback, selection);
	}
}
