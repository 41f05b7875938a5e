package feature.performance.scenario.model;

import feature.performance.scenario.PerformanceScenarioType;

import jclient.Contract2;

/** A computed performance scenario: the contract and scenario type it was run for and its cell data. */
public final class ScenarioResult {

    /** No scenario computed yet. */
    public static final ScenarioResult EMPTY = new ScenarioResult(null, null, null);

    private final Contract2 contract;
    private final PerformanceScenarioType scenarioType;
    private final ScenarioData data;

    public ScenarioResult(Contract2 contract, PerformanceScenarioType scenarioType, ScenarioData data) {
        this.contract = contract;
        this.scenarioType = scenarioType;
        this.data = data;
    }

    public Contract2 getContract() {
        return contract;
    }

    public PerformanceScenarioType getScenarioType() {
        return scenarioType;
    }

    /** The cell texts of the scenario; null while nothing was computed. */
    public ScenarioData getData() {
        return data;
    }
}
