package feature.journal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

/**
 * A change of the journal model as its listeners receive it: what happened and the notes it is
 * about (none for changes of the whole journal).
 */
public class JournalModelEvent extends EventObject {

    /** What happened to the journal. */
    public enum Type {
        RESET,
        INITIAL_LOAD,
        TABLE_RESET,
        NOTE_CREATED,
        NOTE_CHANGED,
        NOTE_CHANGED_NO_REFRESH,
        NOTE_BROWSED,
        NOTE_BROWSED_NO_REFRESH,
        NOTE_REMOVE_NO_REFRESH,
        NOTE_CHANGE_VIEW_MODE,
        FULL_NOTE_LOADED,
        EDIT_SELECTED_NOTE,
        SCROLL_TO_SELECTION,
        IMAGE_REMOVED,
        IMAGE_REPLACED,
        INSERT_ENTRY,
        INSERT_ENTRIES,
        DELETE_ENTRY,
        DELETE_ALL_NOTES,
        EDITOR_CONFIG_UPDATED,
        VIEW_MODE_UPDATED,
        VIEW_MODE_REMOVED,
        UPDATE_FONT,
        WINDOW_RESIZE
    }

    private final Type type;
    private final List<JournalNote> notes;
    private final JournalContent content;

    public JournalModelEvent(Object model, Type type, List<Object> notes) {
        this(model, type, notes, null);
    }

    /**
     * @param content the journal window content the change is about; null for changes of the
     *                journal model alone
     */
    public JournalModelEvent(Object model, Type type, List<?> notes, JournalContent content) {
        super(model);
        this.type = type;
        this.content = content;
        List<JournalNote> kept = new ArrayList<>();
        if (notes != null) {
            for (Object note : notes) {
                if (note instanceof JournalNote) {
                    kept.add((JournalNote) note);
                }
            }
        }
        this.notes = Collections.unmodifiableList(kept);
    }

    /** The journal window content the change is about; null for changes of the journal model alone. */
    public JournalContent getContent() {
        return content;
    }

    public Type getType() {
        return type;
    }

    /** The notes the change is about; empty for changes of the whole journal. */
    public List<JournalNote> getNotes() {
        return notes;
    }

    @Override
    public String toString() {
        return "JournalModelEvent[" + type + " " + notes.size() + " notes]";
    }
}
