package feature.performance.scenario.model;

import javax.swing.JPanel;

import feature.performance.scenario.ui.ScenarioSelectorPanel;

/** Builds the panel a scenario window shows for its model: the scenario and greeks choosers. */
public class ScenarioBridge {

    public JPanel createPanel(FinancialsPeriod model) {
        return new ScenarioSelectorPanel(model);
    }

    /** A scenario model run for the content, outside a scenario window. */
    public ScenarioModel createModel(PerformanceScenarioContent content) {
        return new ScenarioModel(content);
    }
}
