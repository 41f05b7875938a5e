package feature.futureselector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A click on a row of the selector's table chooses it: its futures go to the selector's host.
 */
class PercentLookup implements ListSelectionListener {
    final FutureSelectPanel panel;

    PercentLookup(FutureSelectPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            FutureSelectPanel.chooseSelectedRow(panel);
        }
    }
}
