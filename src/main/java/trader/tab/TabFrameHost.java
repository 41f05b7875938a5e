package trader.tab;

import javax.swing.JFrame;

import feature.desktop.DockableWindow;

/**
 * A tab host backed by a window that frames can be docked into or placed beside.
 */
public interface TabFrameHost extends TabHost
{
    /** The window of the host. */
    JFrame getFrame();

    /** Whether the host's tab can be closed by the user. */
    boolean isClosable();

    /** Whether the frame is docked into this host. */
    boolean isDockedTo(DockableWindow frame);

    /** Places the frame: into the host's tabs when tabbed, otherwise beside it. */
    void placeFrame(DockableWindow frame, boolean isTabbed);
}
