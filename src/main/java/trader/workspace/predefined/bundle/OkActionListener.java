/*
 * Any action event it hears calls the window's onOk, the same path OkAction and a double click on
 * the list take.
 */
package trader.workspace.predefined.bundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The window's OK key picks the selected bundle. */
class OkActionListener implements ActionListener {
    final BundlePreviewWindow window;

    OkActionListener(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.onOk();
    }
}
