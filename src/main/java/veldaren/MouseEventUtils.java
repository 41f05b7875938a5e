package veldaren;

import java.awt.event.MouseEvent;

/**
 * Mouse event helpers.
 */
public final class MouseEventUtils {

    private MouseEventUtils() {
    }

    /** Marks the event as handled so no later listener acts on it. */
    public static void consume(MouseEvent event) {
        EventHelper.finish(event);
    }
}
