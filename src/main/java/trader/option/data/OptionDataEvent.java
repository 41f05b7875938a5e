package trader.option.data;

import java.awt.Component;

import feature.event.ComponentProvider;

/**
 * A change of option data, raised by the component that shows it. Such events are not tied to a
 * window: they go to the session's event bus.
 */
public class OptionDataEvent implements ComponentProvider {

    private final Component component;
    private final OptionData data;

    public OptionDataEvent(Component component, OptionData data) {
        this.component = component;
        this.data = data;
    }

    @Override
    public Component getComponent() {
        return component;
    }

    /** The option data that changed. */
    public OptionData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "OptionDataEvent[" + data + "]";
    }
}
