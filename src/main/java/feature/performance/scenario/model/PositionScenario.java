package feature.performance.scenario.model;

import feature.performance.scenario.PerformanceScenarioType;

import jclient.Contract2;

/**
 * One computed scenario of a position, as the scenario views get it: the contract and scenario
 * type it was run for, the day it was run to, how current its data is, the table options it was run
 * with, and the computed cell data.
 */
public class PositionScenario {
    private final Contract2 contract;
    private final PerformanceScenarioType scenarioType;
    private final ScenarioDate date;
    private final ScenarioDataStatus status;
    private final boolean includeFlag;
    private final int levelIndex;
    private final ScenarioData scenarioData;

    public PositionScenario(Contract2 contract, PerformanceScenarioType scenarioType, ScenarioDate date,
            ScenarioDataStatus status, boolean includeFlag, int levelIndex, ScenarioData scenarioData) {
        this.contract = contract;
        this.scenarioType = scenarioType;
        this.date = date;
        this.status = status == null ? ScenarioDataStatus.LIVE : status;
        this.includeFlag = includeFlag;
        this.levelIndex = levelIndex;
        this.scenarioData = scenarioData == null ? new ScenarioData() : scenarioData;
    }

    public Contract2 getContract() {
        return contract;
    }

    public PerformanceScenarioType getScenarioType() {
        return scenarioType;
    }

    /** The day the scenario was run to; null when it runs to no particular day. */
    public ScenarioDate getDate() {
        return date;
    }

    public ScenarioDataStatus getStatus() {
        return status;
    }

    /** Whether the flagged rows were included. */
    public boolean isIncludeFlag() {
        return includeFlag;
    }

    /** The price level the table starts at. */
    public int getLevelIndex() {
        return levelIndex;
    }

    /** The cell texts and tooltips of the computed scenario. */
    public ScenarioData getScenarioData() {
        return scenarioData;
    }
}
