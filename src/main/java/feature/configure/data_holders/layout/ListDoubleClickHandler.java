package feature.configure.data_holders.layout;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.SwingUtilities;

/**
 * Double-clicks on the lists of a similar-products panel: in the chosen list the row is removed,
 * in a source list the selected scans are added.
 */
class ListDoubleClickHandler extends MouseAdapter {
    private final SimilarProductsPanel panel;

    ListDoubleClickHandler(SimilarProductsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e) || !(e.getSource() instanceof JList)) {
            return;
        }
        // Only the chosen list draws its rows with the selected-item renderer.
        if (((JList) e.getSource()).getCellRenderer() instanceof SelectedItemRenderer) {
            panel.onRemove();
        } else {
            panel.onAdd();
        }
    }
}
