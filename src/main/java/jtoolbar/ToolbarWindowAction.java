/*
 * Opens the toolbar window in the desktop frame that holds the event's source, after resetting the
 * frame manager. The frame comes from the source's window, or from the desktop panel of a dockable
 * window, then from the main desktop frame, then from the client's default frame.
 */
package jtoolbar;

import feature.desktop.DesktopPanel;
import feature.desktop.DesktopType;
import feature.desktop.DockableWindow;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;

import jclient.ClientContext;
import jclient.DesktopFrame;

import pelbetec.HotkeyAction;

import trader.action.WindowAction;

/**
 * Action that opens the toolbar window.
 */
class ToolbarWindowAction extends WindowAction {
    final JtsToolbar toolbar;
    final ClientContext client;
    final ToolbarContextMenu owner;
    
    ToolbarWindowAction(ToolbarContextMenu owner, String name, JtsToolbar toolbar, ClientContext client) {
        super(name);
        this.owner = owner;
        this.toolbar = toolbar;
        this.client = client;
    }

    @Override
    public void onAction(ActionEvent oEvent) {
        client.getFrameManager().reset();

        // find the desktop frame that hosts the source of the event
        DesktopFrame frame = null;
        final Container win = HotkeyAction.findAncestor(Window.class, oEvent);

        if (win instanceof DesktopFrame) {
        	frame = (DesktopFrame)win;
        } else if (win instanceof DockableWindow) {
        	// For a dockable window, only a desktop panel that is itself a DesktopFrame is used.
        	DesktopPanel panel = ((DockableWindow) win).getDesktopPanel();
        	if (panel instanceof DesktopFrame) {
        		frame = (DesktopFrame) panel;
        	}
        }        

        // Example: an event from a dockable window whose panel is not a DesktopFrame leaves frame
        // null, so the MAIN frame is used, and if none is found, the default one.
        DesktopFrame toolbarWindowDecorator = frame != null ? frame : client.getDesktop().getWindowManager().findFrame(DesktopType.MAIN);
        if (toolbarWindowDecorator == null) {
            toolbarWindowDecorator = client.getDefaultFrame();
        }

        client.getFrameManager().open("Toolbar", toolbarWindowDecorator);            
    }
}
