/*
 * Runs a stored Runnable when the left mouse button is released; other buttons do nothing, and the
 * owner reference is only kept here.
 */
package feature.sidecar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class RunOnClickAdapter extends MouseAdapter {
	final SidecarView owner;
	final Runnable action;

	RunOnClickAdapter(SidecarView owner, Runnable action) {
		this.owner = owner;
		this.action = action;
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
	    if (SwingUtilities.isLeftMouseButton(e)) {
	      action.run();
	    }
	  }

}
