package feature.performance.scenario.model;

/**
 * A change of a performance scenario that its views are told about: what happened, and for which
 * position entry (or result) it happened.
 */
public class PerformanceScenarioEvent {

    /** What happened to the scenario. */
    public enum Type {
        /** The contract of the scenario was set or changed. */
        CONTRACT,
        /** The contract set cannot be run as a scenario. */
        CONTRACT_SET__NOT_SUPPORTED,
        /** A new result of the scenario arrived. */
        RESULT_UPDATE;

        /** Whether the event brings data the views show, rather than a state. */
        public boolean carriesResult() {
            return this == RESULT_UPDATE;
        }
    }

    private final Type type;
    private final Object source;

    public PerformanceScenarioEvent(Type type, Object source) {
        this.type = type;
        this.source = source;
    }

    public Type getType() {
        return type;
    }

    /** What the event is about: the position entry or the result. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "PerformanceScenarioEvent[" + type + "]";
    }
}
