/*
 * Passes the list's newly selected bundle to the window's setSelected, or null when the selection
 * is cleared.
 */
package trader.workspace.predefined.bundle;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the bundle picked in the list once the selection settles. */
class ListSelectionHandler implements ListSelectionListener {
    final BundlePreviewWindow window;

    ListSelectionHandler(BundlePreviewWindow window) {
        this.window = window;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips the interim events sent while a selection is still changing, so setSelected runs
        // once per settled change.
        if (!e.getValueIsAdjusting()) {
            window.setSelected(BundlePreviewWindow.treeOf(window).getSelectedBundle());
        }
    }
}
