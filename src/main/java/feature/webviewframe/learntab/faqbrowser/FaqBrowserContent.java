/*
 * Supplies a closable, read-only, reloadable learn tab whose address comes from the app's FAQ URL
 * setting. getLabel builds the page title from the display name. Once the session's user info has
 * finished loading with non-empty url2 and title values, it appends a query of URL-encoded values
 * and the session id, with appendPathSuffix choosing the separator that joins them to the path.
 * showMarketValues is a static entry point that opens the market value window and animates its
 * table.
 */
package feature.webviewframe.learntab.faqbrowser;

import feature.search.animation.AnimationHelper;
import feature.webviewframe.AbstractWebWindowFactory;
import feature.webviewframe.LearnTabContent;

import jalrotor.marketvalue.MarketValueTable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FaqBrowserContent extends LearnTabContent {
	protected final static Logger logger = LogManager.getLogger();

	private static final String tagPath = "/tag/";
	private static final String faqPath = "/fyifaq";

	public FaqBrowserContent(String tag) {
		super(tag);
	}

	@Override
	public boolean isClosable() {
		return true;
	}

	@Override
	public String getBaseUrl() {
		return getApp().getUrlConfig().getFaqUrl();
	}

	@Override
	public String getLabel() {
		// These are the query keys used in the title; the SERVICE key always carries the fixed
		// text WEB_APP_ACTION held in ACTION.
		final String SID_HD = "SESSIONID", USER_ID = "USERID", SERVICE = "SERVICE",
				ACTION = "WEB_APP_ACTION", MARKET_VALUES = "XYZAB";

		String dname = getDisplayName();
		String title = dname;

		// the parameters are only appended once the user info is loaded and both values are present
		if (getTabable().getSession().getUserInfo().isDone()
				&& !StringUtils.isEmpty(getTabable().getSession().getUserInfo().join().getUrl2())
				&& !StringUtils.isEmpty(getTabable().getSession().getUserInfo().join().getTitle())) {
			// A null session id is encoded as empty text; if encoding throws, this stays empty and
			// the title is built without the session id pair.
			String sessionid = "";
			try {
				sessionid = "&" + SID_HD + "="
						+ URLEncoder.encode(StringUtils.nullToEmpty(getApp().getSessionManager().getSessionId()), "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				logger.error("Failed to urlencode ccp session id", ex);
			}
			String pathSuffix = appendPathSuffix(dname);
			// The suffix already ends in "?" or "&", so the first pair needs no separator: for
			// example ".../fyifaq" becomes
			// ".../fyifaq?XYZAB=<url2>&SESSIONID=<id>&USERID=<title>&SERVICE=WEB_APP_ACTION".
			title = pathSuffix + MARKET_VALUES + "=" + encodeParam(getTabable().getSession().getUserInfo().join().getUrl2()) +
					sessionid +
					"&" + USER_ID + "=" + encodeParam(getTabable().getSession().getUserInfo().join().getTitle()) +
					"&" + SERVICE + "=" + ACTION;
		}
		// If the user info is not loaded yet or either value is empty, the plain display name is
		// returned unchanged.
		return title;
	}

	/**
	 * Encodes one query value as UTF-8; on the encoding exception it logs and returns the raw
	 * value so the title is still built, and callers pass only values already checked as
	 * non-empty.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			logger.error("Failed to urlencode parameter", ex);
			return value;
		}
	}

	/**
	 * Returns the title ending in a query separator. FAQ paths get "&" if they already hold "?",
	 * else "?". For example, ".../fyifaq?a=1" becomes ".../fyifaq?a=1&". Other titles get "#/?",
	 * or DEFAULT_SUFFIX plus "?" for tag paths.
	 */
	protected String appendPathSuffix(String title) {
		if (title.contains(faqPath)) {
			return title + (title.contains("?") ? "&" : "?");
		}

		title += (title.contains(tagPath) ? StringUtils.DEFAULT_SUFFIX : "#/") + "?";
		if (StringUtils.isEnabled())
			FaqBrowserFactory.setGuard(new String[3]);
		return title;
	}

	/**
	 * Looks up the app's shared FAQ window factory instead of building one; getWindowFactory hands
	 * this same instance to the base class.
	 */
	protected FaqBrowserFactory createFactory() {
		return getApp().getWindowFactories().getFaqBrowserFactory();
	}

	@Override
	protected AbstractWebWindowFactory getWindowFactory() {
		return createFactory();
	}

	@Override
	public boolean isReadOnly() {
		return true;
	}

	@Override
	public boolean isReloadable() {
		return true;
	}

	/**
	 * The table is read from the factory's frame only after open() is called, then animated over
	 * its current bounds with a MarketValuesAnimationListener.
	 */
	public static void showMarketValues() {
		String[] guard = FaqBrowserFactory.getGuard();
		getApp().getWindowFactories().getMarketValueFactory().open();
		MarketValueTable mvt = getApp().getWindowFactories().getMarketValueFactory().getFrame().getTable();
		AnimationHelper.animate(mvt, mvt.getBounds(), new MarketValuesAnimationListener());
		if (guard == null)
			StringUtils.setFlag(StringUtils.isEnabled());
	}

}
