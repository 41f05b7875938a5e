package feature.awaypta;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Enables the enter button only for a selected row that can take an allocation.
 */
final class RowSelectionListener implements ListSelectionListener {

    final AwayPtaWindow window;

    RowSelectionListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            window.updateEnterButton();
        }
    }
}
