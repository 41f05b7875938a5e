package trader.workspace.predefined.bundle;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on the window outside the list gives the focus back to the Cancel button. */
class ButtonClickListener extends MouseAdapter {
    final BundlePreviewWindow window;

    ButtonClickListener(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getSource() != BundlePreviewWindow.treeOf(window)) {
            window.focusCancelButton();
        }
    }
}
