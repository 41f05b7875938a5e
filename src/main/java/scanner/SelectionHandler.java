package scanner;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Applies the instrument picked in an instrument list once the selection settles.
 */
class SelectionHandler implements ListSelectionListener {

    private final InstrumentListPanel panel;

    SelectionHandler(InstrumentListPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            panel.onInstrumentChange();
        }
    }
}
