package feature.journal.ui;

import javafx.event.Event;
import javafx.event.EventHandler;

/**
 * An editor whose content is read and written as HTML, and that reports its edits to listeners.
 */
public interface TextTarget {

    String getHtml();

    void setHtml(String html);

    /** Registers a handler for the editor's edit events. */
    void addListener(EventHandler<Event> handler);

    void removeListener(EventHandler<Event> handler);
}
