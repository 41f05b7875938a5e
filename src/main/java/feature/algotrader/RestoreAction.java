package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Restore button: reloads the form from the saved order.
 */
class RestoreAction implements ActionListener {

    private final AlgoOrderPanel panel;

    RestoreAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.restore(panel);
    }
}
