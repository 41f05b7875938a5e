/*
 * When the popup window closes, takes the ShowTask off the anchor's ancestor window and, if the
 * anchor's top window is docked in a frame, off that frame too. It then drops the resize listener
 * from a resizable ancestor and unregisters itself from the popup. Each removal uses an instance
 * given at construction, so these must be the same objects that were added.
 */
package qmor.orders;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import feature.desktop.DockableWindow;
import feature.desktop.PortfolioTransferHandler;
import feature.desktop.ResizableWindow;

import jutils.StringUtils;

/** Takes the listeners a connector popup added to its anchor's windows off again when it closes. */
class WindowCloseHandler extends WindowAdapter {
    private final ConnectorPopup popup;
    private final Window ancestor;
    private final ShowTask showTask;
    private final ParentWindowListener parentListener;

    WindowCloseHandler(ConnectorPopup popup, Window ancestor, ShowTask showTask, ParentWindowListener parentListener) {
        this.popup = popup;
        this.ancestor = ancestor;
        this.showTask = showTask;
        this.parentListener = parentListener;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        if (ancestor != null) {
            ancestor.removeComponentListener(showTask);
            // The top window is looked up again from the anchor when the popup closes.
            Window top = StringUtils.getTopWindow(popup.getAnchor());
            if (top instanceof DockableWindow) {
                PortfolioTransferHandler frame = ((DockableWindow) top).getDockedFrame();
                if (frame != null) {
                    frame.removeComponentListener(showTask);
                }
            }
            if (ancestor instanceof ResizableWindow && parentListener != null) {
                ((ResizableWindow) ancestor).getResizeNotifier().removeListener(parentListener);
            }
        }
        // Removing itself means a second close event finds no handler left to run.
        popup.removeWindowListener(this);
    }
}
