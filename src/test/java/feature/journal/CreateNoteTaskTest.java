package feature.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.journal.shared.messages.NoteMessage;
import feature.journal.shared.messages.NoteResponse;

class CreateNoteTaskTest {

    @Test
    void newNoteGetsServerIdAndJoinsTheJournal() {
        RendererTooltipGenerator model = new RendererTooltipGenerator();
        Owner owner = RendererTooltipGenerator.ownerOf(model);
        List<JournalModelEvent> events = new ArrayList<>();
        model.addListener(events::add);
        NoteMessage message = new NoteMessage(11, "bought on breakout");
        corpEventsKey note = new corpEventsKey(null);

        new CreateNoteTask(owner, owner, message, new NoteResponse(42, "saved", List.of()), List.of(note)).run();

        assertEquals(42, message.getId());
        assertSame(message, note.data());
        assertEquals("saved", note.info());
        assertEquals(42, note.summary().getId());
        assertEquals(List.of(note), Owner.notesOf(owner));
        assertEquals(JournalModelEvent.Type.NOTE_CREATED, events.get(events.size() - 1).getType());
    }
}
