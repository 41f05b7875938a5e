/*
 * Adds JxBrowser navigation and popup handling to the FAQ page. resolveName answers
 * start-navigation requests and findByName answers popup requests, each returning a JxBrowser
 * response object. SSO addresses are blocked, the page's own and embedded-video addresses load in
 * place, and some other links are handed to the external browser.
 */
package feature.webviewframe.learntab.faqbrowser;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.ssoserver.SsoAction;
import feature.webviewframe.ObjectResolver;

import jutils.StringUtils;

import twslaunch.trader.common.ExternalBrowser;

public class FaqBrowserJxContent extends FaqBrowserContent implements ObjectResolver {
	private static final String youtubeEmbedPrefix = "youtube.com/embed/";

	public FaqBrowserJxContent(String tag) {
		super(tag);
	}
	
	@Override
	public Object resolveName(String name) {
		// SSO addresses are checked first, so they are ignored even when they start with the
		// page's own address.
		if (SsoAction.isSsoUrl(name))
			return StartNavigationCallback.Response.ignore();
		if (name.startsWith(getDisplayName()))
			return StartNavigationCallback.Response.start();

		// allow embed youtube videos
		if (name.equals("about:blank") || name.contains(youtubeEmbedPrefix))
			return StartNavigationCallback.Response.start();

		// others are external links to open outside jxbrowser
		if (StringUtils.matches(getDisplayName(), getBaseUrl())) {
			// This runs only when the displayed address matches the base URL per
			// StringUtils.matches; the link opens outside the app and the embedded navigation is
			// ignored.
			logger.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
			ExternalBrowser.open(name);
			return StartNavigationCallback.Response.ignore();
		}
		// When the displayed address does not match the base URL, the link loads inside the
		// embedded browser instead.
		return StartNavigationCallback.Response.start();
	}
	
	@Override
	public Object findByName(String name) {
		if (SsoAction.isSsoUrl(name)) {
			return CreatePopupCallback.Response.suppress();
		}

		/**
		 * Callback to open market values
		 */
		if (StringUtils.matches(name, "tws://fxconv/")) {
			FaqBrowserContent.showMarketValues();
			return CreatePopupCallback.Response.suppress();
		}

		// Internal addresses are only logged, not opened; every path through findByName suppresses
		// the popup, so JxBrowser never creates one here.
		if (name.startsWith(getDisplayName()) || name.startsWith(getBaseUrl())) {
			logger.info(getClass().getSimpleName() + " popup for internal url requested & ignored, url: " + name);
		} else {
			logger.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
			ExternalBrowser.open(name);
		}
		return CreatePopupCallback.Response.suppress();
	}

}
