/*
 * Gives the video tutorials page JxBrowser handling. Popups open as JxBrowser windows, while
 * navigation to the page's own address proceeds in place and other links are opened in the
 * external browser.
 */
package feature.webviewframe.learntab.videotutorials;

import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import feature.webviewframe.ObjectResolver;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.ExternalBrowser;

public class VideoTutorialsJxContent extends VideoTutorialsContent implements ObjectResolver {
	private static final Logger log = LogManager.getLogger();

	public VideoTutorialsJxContent(String tag) {
		super(tag);
	}

	@Override
	public Object findByName(String name) {
		// Returns create, so unlike the news and FAQ pages, popup requests here open as JxBrowser
		// windows.
		return CreatePopupCallback.Response.create();
	}

	@Override
	public Object resolveName(String name) {
		int[] guard = VideoTutorialsContent.getGuard();

		// A prefix match on the display name counts as the page's own address.
		boolean check = name.startsWith(getDisplayName());
		if (guard == null) {
			if (check)
				return StartNavigationCallback.Response.start();
			if (guard == null)
				check = name.equals("about:blank");
		}

		if (check)
			return StartNavigationCallback.Response.start();

		// Any address not accepted above opens outside the app, and the embedded navigation is
		// ignored.
		log.info(getClass().getTypeName() + "@" + hashCode() + ": open link in external browser");
		ExternalBrowser.open(name);
		StartNavigationCallback.Response response = StartNavigationCallback.Response.ignore();
		if (!StringUtils.isActive())
			VideoTutorialsContent.setGuard(new int[1]);
		return response;
	}
}
