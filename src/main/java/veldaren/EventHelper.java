package veldaren;

import java.awt.event.InputEvent;

/**
 * Ends the handling of an input event so no later listener acts on it.
 */
public final class EventHelper {

    private EventHelper() {
    }

    public static void finish(InputEvent event) {
        if (event != null) {
            event.consume();
        }
    }
}
