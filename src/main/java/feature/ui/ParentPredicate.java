package feature.ui;

import java.awt.Component;
import java.awt.Cursor;

/**
 * Holds a component whose cursor was replaced, with the cursor it had before, so it can be put
 * back.
 */
class ParentPredicate {
    private final Component component;
    private final Cursor previousCursor;

    ParentPredicate(Component component, Cursor cursor) {
        this.component = component;
        this.previousCursor = component.getCursor();
        component.setCursor(cursor);
    }

    static Component componentOf(ParentPredicate p) {
        return p.component;
    }

    static Cursor previousCursorOf(ParentPredicate p) {
        return p.previousCursor;
    }

    /** Gives the component the cursor back. */
    void restore(Cursor cursor) {
        component.setCursor(cursor);
    }
}
