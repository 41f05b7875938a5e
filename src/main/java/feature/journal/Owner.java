package feature.journal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.desktop.tiles.model.ModelTask;
import feature.desktop.tiles.model.TaskContext;

/**
 * A journal context: the notes loaded into the journal model, those the search text lets
 * through, and the selected ones. Its tasks run one after another on the Swing thread. A reset
 * loads a copy and installs it once loaded.
 */
class Owner extends TaskContext {
    private static final Logger LOG = LogManager.getLogger(Owner.class);

    private final RendererTooltipGenerator model;
    private final List<corpEventsKey> notes = new ArrayList<>();
    private final List<corpEventsKey> visible = new ArrayList<>();
    private final Set<corpEventsKey> selected = new LinkedHashSet<>();
    private List<corpEventsKey> pending;
    private String filter = "";

    Owner(RendererTooltipGenerator model) {
        this.model = model;
    }

    /** A new context of the same model, holding the notes of the given one until loaded. */
    Owner(Owner other) {
        this(other.model);
        this.notes.addAll(other.notes);
        this.filter = other.filter;
    }

    static Logger log() {
        return LOG;
    }

    static eventDescriptionFieldKey services() {
        return eventDescriptionFieldKey.get();
    }

    static List<corpEventsKey> notesOf(Owner owner) {
        return owner.notes;
    }

    static Collection<corpEventsKey> selectedOf(Owner owner) {
        return Collections.unmodifiableSet(owner.selected);
    }

    static void select(Owner owner, corpEventsKey note) {
        owner.selected.clear();
        if (note != null) {
            owner.selected.add(note);
        }
    }

    static void selectAll(Owner owner, List<corpEventsKey> notes) {
        owner.selected.clear();
        if (notes != null) {
            owner.selected.addAll(notes);
        }
    }

    static void runLater(Owner owner, ModelTask task) {
        owner.submit(task);
    }

    /** The journal model the context belongs to. */
    RendererTooltipGenerator data() {
        return model;
    }

    /** The notes the search text lets through, in order. */
    List<corpEventsKey> visibleNotes() {
        return Collections.unmodifiableList(visible);
    }

    /**
     * Stages the notes to install; false when the context is already closed. Elements other than
     * notes are skipped.
     */
    boolean load(List<?> loaded) {
        if (isDisposed()) {
            return false;
        }
        List<corpEventsKey> list = new ArrayList<>();
        if (loaded != null) {
            for (Object item : loaded) {
                if (item instanceof corpEventsKey) {
                    list.add((corpEventsKey) item);
                }
            }
        }
        pending = list;
        return true;
    }

    /** Makes the staged notes the context's notes; the selection is dropped. */
    void commit() {
        if (pending != null) {
            notes.clear();
            notes.addAll(pending);
            pending = null;
            selected.clear();
        }
        apply(filter);
    }

    /** Filters the notes on the text, ignoring case; an empty text lets all through. */
    void apply(String text) {
        filter = text == null ? "" : text.trim();
        String key = filter.toLowerCase(Locale.ROOT);
        visible.clear();
        for (corpEventsKey note : notes) {
            if (key.isEmpty() || matches(note, key)) {
                visible.add(note);
            }
        }
    }

    private static boolean matches(corpEventsKey note, String key) {
        String text = note.isLoaded() ? note.data().getText() : note.summary() != null ? note.summary().getText() : null;
        String contract = note.contract() == null ? null : note.contract().toString();
        return (text != null && text.toLowerCase(Locale.ROOT).contains(key))
                || (contract != null && contract.toLowerCase(Locale.ROOT).contains(key));
    }
}
