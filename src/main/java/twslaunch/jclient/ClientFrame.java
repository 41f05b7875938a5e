package twslaunch.jclient;

import javax.swing.JFrame;

import twslaunch.desktop.InternalFrameHandle;

/**
 * A top-level frame of the client that the desktop manages: it tells the desktop how to store and
 * place it (its tags, whether it stays on top, whether it groups with others) and what state it is
 * in.
 */
public abstract class ClientFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    protected ClientFrame(String title) {
        super(title);
    }

    /** Whether the frame is iconified. */
    public abstract boolean isMinimized();

    /** The frame state (normal, iconified, maximized) as the desktop stores it. */
    public abstract int frameState();

    /** The kind of frame, under which its placement is stored. */
    public abstract String windowTag();

    /** Tells apart frames of one kind. */
    public abstract String windowTagSecondary();

    /** Whether the frame stays above the client's other windows. */
    public abstract boolean onTop();

    /** Whether the frame moves together with the frames snapped to it. */
    public abstract boolean groupSnapped();

    /** The container the frame belongs to; null for none. */
    public abstract String containerMarker();

    /** The desktop tab the frame shows in; null for none. */
    public abstract String desktopTabName();

    /** The internal frame the frame is docked as; null when it is not docked. */
    public abstract InternalFrameHandle internalFrame();

    /** Whether the frame was disposed for good. */
    public abstract boolean destroyed();

    /** Whether other windows may be opened with this frame as their parent. */
    public abstract boolean canBeParent();
}
