package feature.journal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.ClientContext;

/**
 * The journal model: the current journal context, the search text the notes are filtered on,
 * and the listeners told of every change.
 */
class RendererTooltipGenerator {
    /** Non-zero on the full path of the journal tasks; see mode2. */
    private static int pass = 1;

    private final List<Consumer<JournalModelEvent>> listeners = new CopyOnWriteArrayList<>();
    private volatile Owner owner;
    private volatile String searchText = "";

    RendererTooltipGenerator() {
        this.owner = new Owner(this);
    }

    /** 0 in the primary flow, where the journal tasks take their normal path. */
    static int mode() {
        return ClientContext.isPrimaryFlow() ? 0 : 1;
    }

    /** Non-zero in the primary flow, where the journal tasks take their normal path. */
    static int mode2() {
        return ClientContext.isPrimaryFlow() ? pass : 0;
    }

    /** Records the pass value the tasks hand back. */
    static void advance(int value) {
        pass = value;
    }

    static Owner ownerOf(RendererTooltipGenerator model) {
        return model.owner;
    }

    static Owner currentOwner(RendererTooltipGenerator model) {
        return model.owner;
    }

    /** Installs the new context; the one it replaces is closed. */
    static void setOwner(RendererTooltipGenerator model, Owner owner) {
        Owner old = model.owner;
        model.owner = owner;
        if (old != null && old != owner) {
            old.dispose();
        }
    }

    void addListener(Consumer<JournalModelEvent> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(Consumer<JournalModelEvent> listener) {
        listeners.remove(listener);
    }

    /** The search text the notes are filtered on. */
    String snapshot() {
        return searchText;
    }

    /** Filters the notes of the current context on the text. */
    void setSearchText(String text) {
        searchText = text == null ? "" : text;
        owner.apply(searchText);
        fire(JournalModelEvent.Type.TABLE_RESET);
    }

    /** Tells the listeners the note changed. */
    void refresh(corpEventsKey note) {
        fire(JournalModelEvent.Type.NOTE_CHANGED, note);
    }

    void fire(JournalModelEvent.Type type) {
        dispatch(new JournalModelEvent(this, type, null));
    }

    void fire(JournalModelEvent.Type type, Object... notes) {
        dispatch(new JournalModelEvent(this, type, new ArrayList<>(Arrays.asList(notes))));
    }

    private void dispatch(JournalModelEvent event) {
        for (Consumer<JournalModelEvent> listener : listeners) {
            listener.accept(event);
        }
    }
}
