package feature.volatilitylab.ui;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Refreshes the combo's label and calendar when its date source changes.
 */
class ColumnSpec2 implements ChangeListener {
    final DateComboBox owner;

    ColumnSpec2(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (SwingUtilities.isEventDispatchThread()) {
            DateComboBox.refreshOf(owner);
        } else {
            SwingUtilities.invokeLater(() -> DateComboBox.refreshOf(owner));
        }
    }
}
