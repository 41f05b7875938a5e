package jalrotor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the partition picked in the selector to its handler, once the selector's entries are
 * loaded; picking a title hands on nothing.
 */
final class ComboActionListener implements ActionListener {

    final PartitionSelectorCombo combo;

    ComboActionListener(PartitionSelectorCombo combo) {
        this.combo = combo;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!PartitionSelectorCombo.isReady(combo)) {
            return;
        }
        PartitionSelection selection = combo.getSelection();
        FieldDescriptorProvider handler = PartitionSelectorCombo.getHandler(combo);
        if (selection != null && handler != null) {
            handler.onPartitionSelected(selection);
        }
    }
}
