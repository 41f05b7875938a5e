package feature.journal.ui;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * Hears the edits made in an entry's editor and marks the entry as changed, so the controller's
 * next tick saves it.
 */
class NoteEventHandler implements EventHandler<Event> {
    final NoteActionController controller;

    NoteEventHandler(NoteActionController controller) {
        this.controller = controller;
    }

    @Override
    public void handle(Event event) {
        NoteActionController.markChanged(controller, event);
    }
}
