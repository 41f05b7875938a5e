package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Reset button: resets the tab after the user confirms.
 */
class ResetAction implements ActionListener {

    private final AlgoOrderPanel panel;

    ResetAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.reset(panel, e);
    }
}
