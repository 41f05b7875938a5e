/*
 * Builds video tutorial tab content under the VIDEO_TUTORIALS tag, picking VideoTutorialsJxContent
 * when isJxBrowserAllowed is true and the plain content class otherwise.
 */
package feature.webviewframe.learntab.videotutorials;

import feature.webviewframe.AbstractWebWindowFactory;

import jutils.StringUtils;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public class VideoTutorialsFactory extends AbstractWebWindowFactory<VideoTutorialsContent> {
	
	@Override
	protected Tag getTag() {
		return Tags.VIDEO_TUTORIALS;
	}
	
	@Override
	protected Class<VideoTutorialsContent> getContentClass() {
		return VideoTutorialsContent.class;
	}

	@Override
	protected VideoTutorialsContent createContent(String tag) {
		int[] guard = VideoTutorialsContent.getGuard();
		// Either choice is a VideoTutorialsContent, matching getContentClass.
		VideoTutorialsContent cc = isJxBrowserAllowed() ? new VideoTutorialsJxContent(tag) : new VideoTutorialsContent(tag);
		if (guard == null)
			;
		else
			StringUtils.setFlag(StringUtils.isActive());
		return cc;
	}

}
