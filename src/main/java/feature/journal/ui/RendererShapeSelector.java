package feature.journal.ui;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * The editor a journal entry is edited in: its text is set as a whole, and handlers hear the
 * user's edits.
 */
public interface RendererShapeSelector {

    void setText(String html);

    void addHandler(EventHandler<Event> handler);

    void removeHandler(EventHandler<Event> handler);
}
