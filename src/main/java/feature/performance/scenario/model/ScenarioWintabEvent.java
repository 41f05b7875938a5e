package feature.performance.scenario.model;

import veldaren.wintab.WintabEvent;

/**
 * A scenario change told to the views of a window: which kind of change it was. Events that bring
 * a new result count as data events.
 */
public class ScenarioWintabEvent implements WintabEvent {

    private final PerformanceScenarioEvent.Type type;

    public ScenarioWintabEvent(PerformanceScenarioEvent.Type type) {
        this.type = type;
    }

    public PerformanceScenarioEvent.Type getType() {
        return type;
    }

    @Override
    public boolean isDataEvent() {
        return type.carriesResult();
    }

    @Override
    public String toString() {
        return "ScenarioWintabEvent[" + type + "]";
    }
}
