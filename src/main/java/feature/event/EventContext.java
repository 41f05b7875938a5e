package feature.event;

import java.awt.Component;

/**
 * A payload event raised by a sender component; subclasses carry what changed.
 */
public class EventContext extends ComponentEvent2 implements PayloadEvent {

    public EventContext(Component sender) {
        super(sender);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (getComponent() == null ? "" : getComponent().getName()) + "]";
    }
}
