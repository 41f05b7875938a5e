package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the video tutorials window; offered while the session's features include it. */
public class ShowVideoTutorialsAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Video_Tutorials";

    /** The shared instance menus build their item from. */
    public static final ShowVideoTutorialsAction FACTORY = new ShowVideoTutorialsAction();

    public ShowVideoTutorialsAction() {
        super(Tags.VIDEO_TUTORIALS, WINDOW_TYPE, ApplicationMode.UNKNOWN);
    }

    public static boolean isAvailable() {
        return isFeatureEnabled(WINDOW_TYPE);
    }
}
