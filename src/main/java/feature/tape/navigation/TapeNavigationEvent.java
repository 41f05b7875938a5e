package feature.tape.navigation;

/**
 * What a tape navigator tells its listeners: that its navigation rules changed, that the interval
 * of the tape it shows changed, or that it has a new status (new rows) to show.
 */
public class TapeNavigationEvent {

    public enum EventType {
        /** What the navigator can move to changed, e.g. its columns or paging state. */
        NAVIGATION_RULES,
        /** The interval of the tape shown changed. */
        TAPE_INTERVAL,
        /** The rows shown changed. */
        STATUS_MESSAGE
    }

    private final EventType type;
    private final Object source;

    public TapeNavigationEvent(EventType type, Object source) {
        this.type = type;
        this.source = source;
    }

    public EventType getType() {
        return type;
    }

    /** The navigator that fired the event. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "TapeNavigationEvent[" + type + "]";
    }
}
