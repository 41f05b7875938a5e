/*
 * Gives the news page JxBrowser handling in which every navigation inside the embedded browser
 * proceeds and every popup request is opened in the external browser.
 */
package feature.webviewframe.learntab.newsibkr;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.webviewframe.ObjectResolver;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.ExternalBrowser;

public class NewsIBKRJxContent extends NewsIBKRContent implements ObjectResolver  {
	private static final Logger log = LogManager.getLogger();

	public NewsIBKRJxContent(String tag) {
		super(tag);
	}

	@Override
	public Object findByName(String name) {
		String[] guard = NewsIBKRContent.getGuard();
		log.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
		// Opens the requested address outside the app, then suppresses the popup so JxBrowser
		// creates no window of its own.
		ExternalBrowser.open(name);
		CreatePopupCallback.Response response = CreatePopupCallback.Response.suppress();
		if (guard == null)
			StringUtils.setFlag(StringUtils.isActive());
		return response;
	}

	@Override
	public Object resolveName(String name) {
		// Navigation always starts, with no filtering by address.
		return StartNavigationCallback.Response.start();
	}
}
