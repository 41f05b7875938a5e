/*
 * Static helpers that locate popup menus for a frame and compute the on-screen areas that visible
 * sidecar dialogs relate to. The rectangles are expressed in the coordinates of the desktop host
 * frame's root pane.
 */
package feature.desktop;

import java.awt.Rectangle;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JInternalFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jclient.ComponentFinder;
import jclient.FrameDecorator;

import veldaren.sidecar.SidecarDialog;

public class PopupMenus {

	/**
	 * Searches the root pane of the filter's frame first. Only when that finds nothing and the
	 * filter is an initialized FrameDecorator does it search the parent window instead.
	 */
	public static List<JPopupMenu> findPopupMenus( ExpiryFilter t){
		List<JPopupMenu> menus = ComponentFinder.findPopupMenus(t.getFrame().getRootPane());
		if(menus.isEmpty() && ( t instanceof FrameDecorator )){
			FrameDecorator f = ( FrameDecorator ) t;
			if(f.isInitialized()){
				f = ( FrameDecorator ) t;
				menus = ComponentFinder.findPopupMenus(f.getParentWindow());
			}
		}

		return menus;
	}

	/**
	 * Returns an immutable empty list when no sidecar is visible. With several sidecars and an
	 * active frame, it returns only the active frame's bounds. Otherwise it adds the docked-window
	 * bounds of each desktop frame whose window is, by identity, a visible sidecar's owner.
	 */
	public static List<Rectangle> findOverlayBounds( DesktopHost desktopPanel) {
		final Set<SidecarDialog> dialogs = SidecarDialog.getVisibleSidecars();
		if(dialogs.isEmpty()) return Collections.emptyList();

		final List<Rectangle> result = new java.util.ArrayList<Rectangle>();
		final JInternalFrame activeFrame = desktopPanel.getTabPanel().getActiveFrame();
		if( activeFrame!=null && dialogs.size()>1 ){
			result.add( SwingUtilities.convertRectangle(activeFrame.getParent(), activeFrame.getBounds(), desktopPanel.getFrameHolder().getFrame().getRootPane()) );
			return result;
		}
		for(final SidecarDialog sd: dialogs ){
			for(final DesktopFrame f: desktopPanel.getTabPanel().getFrames()){
				DockableWindow ett = f.getWindow();
				if(sd.getOwnerWindow()== f.getWindow()){
					result.add( SwingUtilities.convertRectangle(ett.getDockedWindow().getParent(), ett.getDockedWindow().getBounds(), desktopPanel.getFrameHolder().getFrame().getRootPane()) );
				}
			}
		}

		return result;
	}


}
