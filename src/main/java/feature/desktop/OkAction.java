package feature.desktop;

import twslaunch.jclient.IToFrontAsGroupWindow;

/**
 * A desktop window that carries its own frame id, the id its place in the stacking is saved
 * under.
 */
public interface OkAction extends IToFrontAsGroupWindow {

    /** The id the window is saved and restored under. */
    String getFrameId();
}
