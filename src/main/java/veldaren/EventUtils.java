package veldaren;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
 * Helpers for mouse events that table cells handle themselves.
 */
public final class EventUtils {

    private EventUtils() {
    }

    /**
     * Prepares a mouse move for a cell handler: the component's cursor goes back to the default,
     * so a handler that finds the pointer over one of its buttons sets its own cursor afresh and a
     * pointer that left the button does not keep the hand cursor.
     */
    public static void preprocess(final MouseEvent event) {
        if (event == null) {
            return;
        }
        final Component c = event.getComponent();
        if (c != null && c.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
            c.setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Marks the event as handled, so the component's own listeners leave it alone. */
    public static void consume(final InputEvent event) {
        if (event != null && !event.isConsumed()) {
            event.consume();
        }
    }

    /** Whether the event was already handled by a cell. */
    public static boolean isConsumed(final InputEvent event) {
        return event != null && event.isConsumed();
    }
}
