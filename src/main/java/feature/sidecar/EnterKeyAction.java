/*
 * Runs a stored Runnable on each Enter key press and ignores every other key; the owner reference
 * is only held here.
 */
package feature.sidecar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAction extends KeyAdapter {
	final SidecarView owner;
	final Runnable action;

	EnterKeyAction(SidecarView sidecarView, Runnable action) {
		this.owner = sidecarView;
		this.action = action;
	}
	
	@Override
	public void keyPressed(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
			action.run();
		}

	}
}
