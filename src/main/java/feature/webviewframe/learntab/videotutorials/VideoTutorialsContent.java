/*
 * Defines the video tutorials learn tab, whose address comes from the app's video tutorials URL
 * setting and whose window factory is the app's shared VideoTutorialsFactory.
 */
package feature.webviewframe.learntab.videotutorials;

import feature.webviewframe.AbstractWebWindowFactory;
import feature.webviewframe.LearnTabContent;

public class VideoTutorialsContent extends LearnTabContent {
	
	public VideoTutorialsContent(String tag) {
		super(tag);
	}
	
	@Override
	public String getBaseUrl() {
		return getApp().getUrlConfig().getVideoTutorialsUrl();
	}

	/**
	 * Returns the existing factory instance from the app's window factories; getWindowFactory
	 * passes it to the base class.
	 */
	protected VideoTutorialsFactory createFactory() {
		return getApp().getWindowFactories().getVideoTutorialsFactory();
	}

	@Override
	protected AbstractWebWindowFactory getWindowFactory() {
		return createFactory();
	}

	private static int[] guard;

	/**
	 * @param guard the guard to set
	 */
	public static void setGuard(int[] guard) {
		VideoTutorialsContent.guard = guard;
	}

	/**
	 * @return the guard
	 */
	public static int[] getGuard() {
		return guard;
	}

	static {
		VideoTutorialsContent.setGuard(VideoTutorialsContent.getGuard() != null ? new int[5] : null);
	}

}
