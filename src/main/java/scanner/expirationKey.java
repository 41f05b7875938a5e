/*
 * Looks up the clicked button's text in the pane's map of button indexes and selects that row of
 * the list, scrolling it into view; the selection itself is what takes effect, so this listener
 * only moves the list.
 */
package scanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JList;

/**
 * A bond instrument button: picks its instrument in the pane's instrument list, which applies it.
 */
class expirationKey implements ActionListener {

    private final BondScannerPane pane;
    private final JList list;

    expirationKey(BondScannerPane pane, JList list) {
        this.pane = pane;
        this.list = list;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof AbstractButton)) {
            return;
        }
        Map indexes = BondScannerPane.getButtonIndexes(pane);
        Object index = indexes.get(((AbstractButton) e.getSource()).getText());
        // A label missing from the map, or an index past the model's end (e.g. 5 in a four-row
        // list), leaves the selection as it was instead of throwing.
        if (index instanceof Integer && (Integer) index < list.getModel().getSize()) {
            list.setSelectedIndex((Integer) index);
            list.ensureIndexIsVisible((Integer) index);
        }
    }
}
