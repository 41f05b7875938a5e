package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Apply button: saves the form into the order and accepts it.
 */
class ApplyAction implements ActionListener {

    private final AlgoOrderPanel panel;

    ApplyAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.accept(panel);
    }
}
