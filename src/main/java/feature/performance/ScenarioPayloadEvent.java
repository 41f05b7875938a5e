package feature.performance;

import java.awt.Component;

import feature.event.ComponentProvider;

/**
 * An event that asks open performance scenario windows to apply a payload (such as a scenario a
 * user picked elsewhere), with the component it came from.
 */
public class ScenarioPayloadEvent implements ComponentProvider {
    private final Component component;
    private final Object payload;

    public ScenarioPayloadEvent(Component component, Object payload) {
        this.component = component;
        this.payload = payload;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    /** What the scenario windows apply. */
    public Object getPayload() {
        return payload;
    }
}
