/*
 * Only a key press of Escape reaches onCancel; all other keys, and key releases, pass through
 * untouched.
 */
package trader.workspace.predefined.bundle;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Escape closes the preview window as Cancel does. */
class PreviewKeyListener extends KeyAdapter {
    final BundlePreviewWindow window;

    PreviewKeyListener(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            window.onCancel();
        }
    }
}
