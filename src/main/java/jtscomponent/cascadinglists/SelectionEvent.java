package jtscomponent.cascadinglists;

/**
 * A notice from a cascading list to its listeners, e.g. that the selected row changed.
 */
public class SelectionEvent {

    private final CascadingEvent event;
    private final Object source;

    public SelectionEvent(CascadingEvent event, Object source) {
        this.event = event;
        this.source = source;
    }

    public SelectionEvent(CascadingEvent event) {
        this(event, null);
    }

    public CascadingEvent getEvent() {
        return event;
    }

    public CascadingList.EventTypeEnum getType() {
        return event == null ? null : event.getType();
    }

    /** The list that sent the notice; null when it was built elsewhere. */
    public Object getSource() {
        return source;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + event + "]";
    }
}
