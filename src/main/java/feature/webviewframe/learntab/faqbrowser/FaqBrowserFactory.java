/*
 * Registers FAQ browser windows under the FAQ_BROWSER tag and builds their content, choosing the
 * JxBrowser-backed variant when isJxBrowserAllowed is true and the plain FaqBrowserContent
 * otherwise.
 */
package feature.webviewframe.learntab.faqbrowser;

import feature.webviewframe.AbstractWebWindowFactory;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class FaqBrowserFactory extends AbstractWebWindowFactory<FaqBrowserContent> {
	static {
		FaqBrowserFactory.setGuard(FaqBrowserFactory.getGuard() == null ? new String[5] : null);
	}

	@Override
	protected Tag getTag() {
		return Tags.FAQ_BROWSER;
	}

	@Override
	protected Class<FaqBrowserContent> getContentClass() {
		return FaqBrowserContent.class;
	}

	@Override
	protected FaqBrowserContent createContent(String tag) {
		// Both choices are FaqBrowserContent instances, matching getContentClass, because the Jx
		// class extends it.
		return isJxBrowserAllowed() ? new FaqBrowserJxContent(tag) : new FaqBrowserContent(tag);
	}

	private static String[] guard;

	/**
	 * @param guard the guard to set
	 */
	public static void setGuard(String[] guard) {
		FaqBrowserFactory.guard = guard;
	}

	/**
	 * @return the guard
	 */
	public static String[] getGuard() {
		return guard;
	}

}
