package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Start button: submits the algo order after the transmit confirmation.
 */
class StartAction implements ActionListener {

    private final AlgoOrderPanel panel;

    StartAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.submitOrder(true);
    }
}
