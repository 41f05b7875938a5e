package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The snapshot button: requests a market data snapshot of the order's contract.
 */
class SnapshotAction implements ActionListener {

    private final AlgoOrderPanel panel;

    SnapshotAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.snapshotMD(panel);
    }
}
