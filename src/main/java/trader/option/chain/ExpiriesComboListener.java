package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-checks whether the expiries combo is editable after its selection changed.
 */
class ExpiriesComboListener implements ActionListener {
    final OptionChainPanel owner;

    ExpiriesComboListener(OptionChainPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        OptionChainPanel.refreshEditableFor(owner, OptionChainPanel.getExpiriesCombo(owner));
    }
}
