package jclient.page;

import java.awt.event.ActionEvent;
import java.util.Objects;
import java.util.function.BiConsumer;

import trader.tab.PageTracker;

/**
 * A page a toolbar button opens, such as a web page or a tool window. Opening it runs the opener
 * the page was made with; a page may need the application restarted before it takes effect.
 */
public class Page {

    private final String id;
    private final boolean restartRequired;
    private final BiConsumer<ActionEvent, PageTracker> opener;

    public Page( String id, BiConsumer<ActionEvent, PageTracker> opener) {
        this( id, false, opener);
    }

    public Page( String id, boolean restartRequired, BiConsumer<ActionEvent, PageTracker> opener) {
        this.id = id == null ? "" : id;
        this.restartRequired = restartRequired;
        this.opener = Objects.requireNonNull( opener, "opener");
    }

    public String getId() {
        return id;
    }

    /** Whether turning the page on takes effect only after a restart. */
    public boolean requiresRestart() {
        return restartRequired;
    }

    /** Opens the page for the event, in the window of the tracker, or on its own when it is null. */
    public void open( ActionEvent e, PageTracker tab) {
        opener.accept( e, tab);
    }

    /** Handles a menu action for the page: opens it. */
    public void handle( ActionEvent e, PageTracker tab) {
        open( e, tab);
    }

    @Override
    public String toString() {
        return id;
    }
}
