package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset button of a combo filter panel: it resets the panel's selection.
 */
class ExecutionRecord implements ActionListener {

    private final ComboFilterPanel panel;

    ExecutionRecord(ComboFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.resetSelection();
    }
}
