package jclient;

import java.awt.Frame;

import javax.swing.JFrame;

import feature.activitymonitor.ActivityMonitorContentType;

/**
 * The integrated desktop of the main window: the desktop that holds the session's pages, and
 * the trades panel that lists the filled orders.
 */
public class IntegratedDesktop {
    private final Workspace workspace;

    IntegratedDesktop(Workspace workspace) {
        this.workspace = workspace;
    }

    /** Brings the main window, which hosts the desktop, to the front, restoring it when iconified. */
    public void activate() {
        JFrame frame = ClientContext.mainWindow();
        if (frame == null) {
            return;
        }
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.toFront();
        frame.requestFocus();
    }

    /** The panel listing the trades: the window of the trades activity, opened when needed. */
    public Object getTradesPanel() {
        return workspace.getActivityMonitors().open(ActivityMonitorContentType.TRADES, null).dockable();
    }
}
