package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Clear All button: clears the tab after the user confirms.
 */
class ClearAllAction implements ActionListener {

    private final AlgoOrderPanel panel;

    ClearAllAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.clearAll(panel);
    }
}
