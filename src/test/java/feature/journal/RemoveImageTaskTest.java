package feature.journal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.journal.shared.messages.ImageInfo;
import feature.journal.shared.messages.NoteMessage;

class RemoveImageTaskTest {

    @Test
    void removesOnlyTheGivenImageAndTellsListeners() {
        RendererTooltipGenerator model = new RendererTooltipGenerator();
        Owner owner = RendererTooltipGenerator.ownerOf(model);
        List<JournalModelEvent> events = new ArrayList<>();
        model.addListener(events::add);
        corpEventsKey note = new corpEventsKey(null);
        NoteMessage message = new NoteMessage(new NoteMessage(7, "t"), 3, new ImageInfo(1, "one"));
        message = new NoteMessage(message, 3, new ImageInfo(2, "two"));
        note.setMessage(message);

        new RemoveImageTask(new UserStateManager(owner), owner, note, 2).run();

        assertEquals(List.of(1L), message.noteList().stream().map(ImageInfo::getId).collect(Collectors.toList()));
        assertEquals(List.of(1L), new ArrayList<>(message.notesById().keySet()));
        assertEquals(List.of(1L), note.images().stream().map(secondaryOfferingsKey::id).collect(Collectors.toList()));
        assertEquals(JournalModelEvent.Type.IMAGE_REMOVED, events.get(0).getType());
        assertEquals(List.of(note), events.get(0).getNotes());
    }
}
