package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Send button: transmits the order, or updates it while the algo runs.
 */
class SendAction implements ActionListener {

    private final AlgoOrderPanel panel;

    SendAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.transmit(panel);
    }
}
