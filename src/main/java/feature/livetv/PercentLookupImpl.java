package feature.livetv;

import veldaren.wintab.WintabWindow;

/**
 * The window side of a live TV tab as its panel sees it: the content it plays and whether the
 * view is the active one.
 */
public interface PercentLookupImpl extends WintabWindow {

	/** What the tab plays. */
	LiveTVContent getContent();

	/** Whether the view is active; the panel follows it and clicks on the video activate it. */
	ViewActivation getActivation();
}
