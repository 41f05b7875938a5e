package twslaunch.jclient;

import javax.swing.JInternalFrame;

import feature.desktop.DesktopHost;
import jclient.FrameDecorator;
import trader.tab.ActivatableContainer;

/**
 * A window of the desktop that comes to the front together with the windows of its group. It
 * sits in a host (a desktop or a frame of its own) and may be shown as an internal frame.
 */
public interface IToFrontAsGroupWindow {

    /** Brings the window to the front when it belongs with the other one; true when it did. */
    boolean toFrontAsGroup( IToFrontAsGroupWindow other);

    /** The internal frame the window shows in when docked, or null. */
    twslaunch.desktop.DesktopFrame internalFrame();

    /** The tag the window's settings are saved under. */
    String windowTag();

    /** The name of the container the window belongs to. */
    String containerMarker();

    String getName();

    FrameDecorator getFrame();

    DesktopHost getHost();

    ActivatableContainer getContainer();

    boolean isActive();

    /** Enables or disables the window's controls; force applies it even when unchanged. */
    void applyState( boolean enabled, boolean force);

    void setAutoRequestFocus( boolean autoRequestFocus);
}
