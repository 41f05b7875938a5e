package jalrotor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Listener of account combo boxes whose owner gives none: a choice closes the list, and a row that
 * cannot be chosen (a header or a collapsed row) is not kept as the selection.
 */
final class TotalTableModelFactory implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof JComboBox)) {
            return;
        }
        JComboBox<?> combo = (JComboBox<?>) e.getSource();
        Object selected = combo.getSelectedItem();
        if (selected instanceof MoveRangeDocumentHandler && !((MoveRangeDocumentHandler) selected).isSelectable()) {
            combo.setSelectedIndex(-1);
        }
        combo.hidePopup();
    }
}
