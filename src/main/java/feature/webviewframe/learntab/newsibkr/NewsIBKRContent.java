/*
 * Defines the news learn tab, whose address comes from the app's news URL setting and which
 * reports itself as persistent. Its window factory is the app's shared NewsIBKRFactory.
 */
package feature.webviewframe.learntab.newsibkr;

import feature.webviewframe.AbstractWebWindowFactory;
import feature.webviewframe.LearnTabContent;

public class NewsIBKRContent extends LearnTabContent {
	
	public NewsIBKRContent(String tag) {
		super(tag);
	}

	@Override
	public String getBaseUrl() {
		return getApp().getUrlConfig().getNewsUrl();
	}

	/**
	 * Returns the app's existing factory instance; getWindowFactory passes it to the base class.
	 */
	protected NewsIBKRFactory createFactory() {
		return getApp().getWindowFactories().getNewsIBKRFactory();
	}

	@Override
	protected AbstractWebWindowFactory getWindowFactory() {
		return createFactory();
	}

	@Override
	public boolean isPersistent() {
		return true;
	}

	private static String[] guard;

	/**
	 * @param guard the guard to set
	 */
	public static void setGuard(String[] guard) {
		NewsIBKRContent.guard = guard;
	}

	/**
	 * @return the guard
	 */
	public static String[] getGuard() {
		return guard;
	}

	static {
		NewsIBKRContent.setGuard(NewsIBKRContent.getGuard() == null ? new String[2] : null);
	}

}
