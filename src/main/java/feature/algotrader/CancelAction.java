package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Cancel button: cancels the working algo order.
 */
class CancelAction implements ActionListener {

    private final AlgoOrderPanel panel;

    CancelAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.cancel(panel, e);
    }
}
