package feature.journal;

import veldaren.wintab.WintabEvent;

/**
 * A journal model change as it travels over the journal's event bus to the journal windows.
 */
public class JournalWintabEvent implements WintabEvent {

    private final JournalModelEvent modelEvent;

    public JournalWintabEvent(JournalModelEvent modelEvent) {
        this.modelEvent = modelEvent;
    }

    /** The change of the journal model. */
    public JournalModelEvent getModelEvent() {
        return modelEvent;
    }

    @Override
    public boolean isDataEvent() {
        return true;
    }

    @Override
    public String toString() {
        return "JournalWintabEvent[" + modelEvent + "]";
    }
}
