/*
 * Forwards each Stop button press to the panel's onStop, keeping only the panel it was built with.
 */
package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Stop button: stops the running algo.
 */
class StopAction implements ActionListener {

    private final AlgoOrderPanel panel;

    StopAction(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onStop();
    }
}
