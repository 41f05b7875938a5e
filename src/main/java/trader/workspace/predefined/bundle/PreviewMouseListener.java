package trader.workspace.predefined.bundle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double click on a bundle of the list picks it, as OK does. */
class PreviewMouseListener extends MouseAdapter {
    final BundlePreviewWindow window;

    PreviewMouseListener(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2 && javax.swing.SwingUtilities.isLeftMouseButton(e)) {
            window.onOk();
        }
    }
}
