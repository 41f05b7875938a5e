package feature.desktop;

import java.awt.AWTEvent;

/**
 * An event posted for another one, e.g. the activation of a window shown in a desktop frame;
 * listeners read the original event and its id.
 */
public class WrappedEvent extends AWTEvent {

    /** The id of wrapped events, above the ids AWT reserves. */
    public static final int WRAPPED = AWTEvent.RESERVED_ID_MAX + 1;

    private final transient AWTEvent wrapped;

    public WrappedEvent(Object source, AWTEvent wrapped) {
        super(source, WRAPPED);
        this.wrapped = wrapped;
    }

    public AWTEvent getWrappedEvent() {
        return wrapped;
    }

    /** The id of the original event, e.g. WINDOW_ACTIVATED. */
    public int getWrappedId() {
        return wrapped.getID();
    }
}
