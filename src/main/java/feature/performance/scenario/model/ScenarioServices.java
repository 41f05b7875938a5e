package feature.performance.scenario.model;

/** The services a performance scenario window is built with. */
public final class ScenarioServices {

    /** The services of the session's scenario windows. */
    public static final ScenarioServices DEFAULT = new ScenarioServices(new ScenarioBridge());

    private final ScenarioBridge bridge;

    ScenarioServices(ScenarioBridge bridge) {
        this.bridge = bridge;
    }

    /** Builds the scenario panels the windows show. */
    public ScenarioBridge scenarioBridge() {
        return bridge;
    }
}
