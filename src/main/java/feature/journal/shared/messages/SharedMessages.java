/*
 * Keeps the note messages shared with a journal entry in their own list and hands them out
 * read-only.
 */
package feature.journal.shared.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages shared with a journal entry, oldest first.
 */
public class SharedMessages {
    private final List<NoteMessage> messages;

    public SharedMessages(List<NoteMessage> messages) {
        // A null list becomes empty; any other list is copied, so later changes by the caller do
        // not show here.
        this.messages = messages == null ? Collections.emptyList() : new ArrayList<>(messages);
    }

    public List<NoteMessage> getMessages() {
        return Collections.unmodifiableList(messages);
    }
}
