package feature.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResetJournalTaskTest {

    @Test
    void installsFreshContextWithLoadedNotes() {
        RendererTooltipGenerator model = new RendererTooltipGenerator();
        Owner old = RendererTooltipGenerator.ownerOf(model);
        Owner.notesOf(old).add(new corpEventsKey(null));
        List<JournalModelEvent> events = new ArrayList<>();
        model.addListener(events::add);
        corpEventsKey a = new corpEventsKey(null);
        corpEventsKey b = new corpEventsKey(null);

        new ResetJournalTask(model, List.of(a, "not a note", b)).run();

        Owner current = RendererTooltipGenerator.currentOwner(model);
        assertNotSame(old, current);
        assertTrue(old.isDisposed());
        assertEquals(List.of(a, b), Owner.notesOf(current));
        assertEquals(List.of(a, b), current.visibleNotes());
        assertEquals(JournalModelEvent.Type.RESET, events.get(0).getType());
    }
}
