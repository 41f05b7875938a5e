package feature.tape.search;

import java.awt.Dimension;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyBoundsListener;

import javax.swing.SwingUtilities;

import veldaren.table.sparse.SparseTablePanel;

/**
 * Fits the search bar's view to the table it is in whenever an ancestor is resized: the visible
 * width less the width the bar keeps for its buttons.
 */
class SearchBarResizeListener implements HierarchyBoundsListener {

    final TapeSearchBar bar;

    SearchBarResizeListener(TapeSearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void ancestorMoved(HierarchyEvent e) {
        // a move does not change the room the view has
    }

    @Override
    public void ancestorResized(HierarchyEvent e) {
        SparseTablePanel ancestor = (SparseTablePanel) SwingUtilities.getAncestorOfClass(SparseTablePanel.class, bar);
        if (ancestor == null || !(bar.getContentView() instanceof CellValueCalculator)) {
            return;
        }
        Dimension size = ancestor.getVisibleSize();
        int width = Math.max(0, size.width - bar.getReservedWidth());
        if (width > 0) {
            ((CellValueCalculator) bar.getContentView()).setAvailableSize(new Dimension(width, size.height));
        }
    }
}
