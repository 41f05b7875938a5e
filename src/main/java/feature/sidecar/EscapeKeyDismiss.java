/*
 * Disposes the given themed window when Escape is released while it is showing; releases while it
 * is hidden are ignored.
 */
package feature.sidecar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EscapeKeyDismiss extends KeyAdapter {
	final ThemedSidecarWindow dialog;
	
	EscapeKeyDismiss(ThemedSidecarWindow dialog) {
		this.dialog = dialog;
	}
	
  @Override
  public void keyReleased(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE && dialog.isShowing()) {
      dialog.dispose();
    }
  }
}
