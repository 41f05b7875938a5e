package trader.rebalance.portfolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The apply button of the model choice: confirms through the panel's menu listener, which also
 * closes the sidecar, or writes the choice straight to the config when there is none.
 */
class DestinationTree implements ActionListener {
    final RebalanceConfigPanel owner;

    DestinationTree(RebalanceConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        RebalanceConfigPanel.close(owner);
    }
}
