package feature.journal.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import feature.journal.JournalEntry;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import org.junit.jupiter.api.Test;

/** A journal note shown in its editor: user edits mark it changed and the next tick saves it once. */
class NoteActionControllerTest {

    /** Editor that keeps its text and hands the edits it hears to the registered handlers. */
    static class Editor implements RendererShapeSelector {
        String text = "old";
        final List<EventHandler<Event>> handlers = new ArrayList<>();

        public void setText(String html) { text = html; }
        public void addHandler(EventHandler<Event> handler) { handlers.add(handler); }
        public void removeHandler(EventHandler<Event> handler) { handlers.remove(handler); }

        void edit(Event event) { new ArrayList<>(handlers).forEach(h -> h.handle(event)); }
    }

    private final Editor editor = new Editor();
    private final List<JournalEntry> saved = new ArrayList<>();

    @Test
    void editedNoteIsSavedOncePerChange() {
        JournalEntry entry = () -> "<p>bought on breakout</p>";
        NoteActionController controller = new NoteActionController(saved::add, entry, editor);
        controller.attach();
        assertEquals("<p>bought on breakout</p>", editor.text);

        controller.clearPending();
        assertTrue(saved.isEmpty(), "nothing saved before an edit");

        editor.edit(new Event(Event.ANY));
        controller.clearPending();
        controller.clearPending();
        assertEquals(List.of(entry), saved);

        controller.detach();
        assertEquals("", editor.text);
        assertTrue(editor.handlers.isEmpty());
        editor.edit(new Event(Event.ANY));
        controller.clearPending();
        assertEquals(1, saved.size(), "a detached editor's edits are no longer heard");
    }

    @Test
    void actionNotSentByAnEditorButtonAndNullHtmlChangeNothing() {
        NoteActionController controller = new NoteActionController(saved::add, () -> null, editor);
        controller.attach();
        assertEquals("old", editor.text);

        editor.edit(new ActionEvent("somewhere else", null));
        controller.clearPending();
        assertTrue(saved.isEmpty());
        controller.detach();
    }
}
