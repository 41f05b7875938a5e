package feature.inline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The model of an inline feature: its node tree and the listeners told of its events. */
public class InlineModel {
    private final List<InlineModelListener> listeners = new CopyOnWriteArrayList<>();
    private InlineNode node;

    public InlineNode getNode() {
        return node;
    }

    public void setNode(InlineNode node) {
        this.node = node;
    }

    public void addListener(InlineModelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(InlineModelListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the event. */
    public void fire(InlineModelEvent event) {
        for (InlineModelListener listener : listeners) {
            listener.onModelEvent(event);
        }
    }

    /** Tells every listener of an event of the type that carries no order attributes. */
    public void fireEvent(InlineModelEvent.EventType type) {
        fire(new InlineModelEvent(this, type, null));
    }
}
