package allocation.profiles;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import trader.cm.Listener;
import trader.common.ui.ListComboBoxModel;

/**
 * Registered on the account by a ProfileTable: when the account names change (an alias edited),
 * the account list of the table's editor and the table itself are shown again with the new names.
 */
class PricingLoader implements Listener {
    private final JTable table;
    private final ListComboBoxModel model;

    PricingLoader(JTable table, ListComboBoxModel model) {
        this.table = table;
        this.model = model;
    }

    @Override
    public void onChanged() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::onChanged);
            return;
        }
        model.refresh();
        table.repaint();
    }
}
