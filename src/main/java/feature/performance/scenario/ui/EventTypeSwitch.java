package feature.performance.scenario.ui;

import feature.performance.scenario.model.PerformanceScenarioEvent;

/**
 * Switch table of the scenario event types: for each type's ordinal, its case number (from 1) in
 * the order the types are declared.
 */
final class EventTypeSwitch {

    static final int[] ORDINALS = new int[PerformanceScenarioEvent.Type.values().length];

    static {
        for (PerformanceScenarioEvent.Type type : PerformanceScenarioEvent.Type.values()) {
            ORDINALS[type.ordinal()] = type.ordinal() + 1;
        }
    }

    private EventTypeSwitch() {
    }
}
