package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Save button: saves the form into the order after a short delay.
 */
class SaveAction implements ActionListener {

    private final AlgoOrderPanel panel;

    SaveAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AlgoOrderPanel.save(panel);
    }
}
