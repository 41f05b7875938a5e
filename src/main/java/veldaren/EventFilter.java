package veldaren;

import java.awt.event.MouseEvent;

/**
 * Keeps a click on a read-only cell from reaching the table, so it starts no editing.
 */
public final class EventFilter {

    private EventFilter() {
    }

    public static void filter(MouseEvent event) {
        EventHelper.finish(event);
    }
}
