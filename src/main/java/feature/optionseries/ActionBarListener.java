package feature.optionseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Sends the strategy built in the option series panel to the windows of its group when the bar's button is pressed. */
class ActionBarListener implements ActionListener {

    private final OptionSeriesTabablePanel panel;

    ActionBarListener(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OptionSeriesTabablePanel.publishSpreadSelection(panel);
    }
}
