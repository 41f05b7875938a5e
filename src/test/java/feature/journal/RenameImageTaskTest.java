package feature.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.journal.shared.messages.ImageInfo;
import feature.journal.shared.messages.NoteMessage;

class RenameImageTaskTest {

    @Test
    void renamesImageInPlaceAndTellsListeners() {
        RendererTooltipGenerator model = new RendererTooltipGenerator();
        List<JournalModelEvent> events = new ArrayList<>();
        model.addListener(events::add);
        corpEventsKey note = new corpEventsKey(null);
        NoteMessage message = new NoteMessage(5, "text");
        note.setMessage(message);
        note.images().add(new secondaryOfferingsKey(new ImageInfo(1, "one")));
        note.images().add(new secondaryOfferingsKey(new ImageInfo(2, "two")));

        new RenameImageTask(model, note, 2, "chart").run();

        assertEquals("chart", message.imageMap().get(2L));
        assertEquals(2, note.images().size());
        assertEquals("one", note.images().get(0).content().getTitle());
        assertEquals(2, note.images().get(1).id());
        assertEquals("chart", note.images().get(1).content().getTitle());
        assertEquals(JournalModelEvent.Type.NOTE_CHANGED, events.get(0).getType());
        assertEquals(List.of(note), events.get(0).getNotes());
    }

    @Test
    void unknownImageLeavesListButStillRefreshes() {
        RendererTooltipGenerator model = new RendererTooltipGenerator();
        List<JournalModelEvent> events = new ArrayList<>();
        model.addListener(events::add);
        corpEventsKey note = new corpEventsKey(null);
        note.images().add(new secondaryOfferingsKey(new ImageInfo(1, "one")));

        new RenameImageTask(model, note, 9, "x").run();

        assertEquals("one", note.images().get(0).content().getTitle());
        assertEquals("x", note.data().imageMap().get(9L));
        assertEquals(1, events.size());
    }
}
