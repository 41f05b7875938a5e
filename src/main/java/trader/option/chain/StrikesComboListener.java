package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-checks whether the strikes combo is editable after its selection changed.
 */
class StrikesComboListener implements ActionListener {
    final OptionChainPanel owner;

    StrikesComboListener(OptionChainPanel panel) {
        owner = panel;
    }

    public void actionPerformed(ActionEvent event) {
        OptionChainPanel.refreshEditableFor(owner, OptionChainPanel.getStrikesCombo(owner));
    }
}
