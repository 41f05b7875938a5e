/*
 * Reads the panel's scenario type combo through the panel's static accessor on each action event
 * and passes the selected type to the controller of the panel's model, which runs the scenario for
 * it.
 */
package feature.performance.scenario.ui;

import feature.performance.scenario.PerformanceScenarioType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles a pick in the scenario type combo: the model's controller runs the picked scenario.
 */
class ScenarioTypeListener implements ActionListener {
    final ScenarioSelectorPanel panel;

    ScenarioTypeListener(ScenarioSelectorPanel scenarioSelectorPanel) {
        this.panel = scenarioSelectorPanel;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        Object selected = ScenarioSelectorPanel.typeBoxOf(this.panel).getSelectedItem();
        // A null or foreign item fails this check, so the running scenario type stays as it was.
        if (selected instanceof PerformanceScenarioType) {
            ScenarioSelectorPanel.modelOf(this.panel).getController().setScenarioType((PerformanceScenarioType) selected);
        }
    }
}
