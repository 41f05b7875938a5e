/*
 * On a double click, selects the current entry of the target list panel and then applies that
 * selection. Single clicks are ignored.
 */
package feature.algotrader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final AlgoListPanel target;
    final AlgoContext parentTable;

    DoubleClickListener( AlgoListPanel target, AlgoContext parentTable) {
        this.target = target;
        this.parentTable = parentTable;
    }

    @Override
    public void mouseClicked( MouseEvent e) {
        if (e.getClickCount() == 2) {
            target.selectCurrent();
            // Selecting first means applySelection works on the entry that was just made current.
            AlgoListPanel.applySelection( target);
        }
    }

}
