/*
 * Reads the panel's greeks combo through the panel's static accessor on each action event and
 * hands the selected item to the controller of the panel's model; the event object itself is never
 * read.
 */
package feature.performance.scenario.ui;

import feature.performance.GreeksType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a pick in the greeks combo: the model's controller shows the picked greeks.
 */
class GreeksTypeListener implements ActionListener {
    final ScenarioSelectorPanel panel;

    GreeksTypeListener(ScenarioSelectorPanel scenarioSelectorPanel) {
        this.panel = scenarioSelectorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object selected = ScenarioSelectorPanel.greeksBoxOf(this.panel).getSelectedItem();
        // A null or foreign item fails this check and leaves the controller's greeks unchanged.
        if (selected instanceof GreeksType) {
            ScenarioSelectorPanel.modelOf(this.panel).getController().setGreeksType((GreeksType) selected);
        }
    }
}
