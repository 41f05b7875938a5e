package feature.advisorsetup.groups;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.JComponent;

/**
 * Mouse listener that changes the cursor of a target component when the mouse is hovering over a
 * specific area, as determined by a predicate. Restores the saved cursor when the mouse moves
 * outside that area.
 */
final class CursorHoverListener extends MouseAdapter {
    /** The component whose cursor should change when hovering. */
    final JComponent target;

    /** The cursor to display when hovering over the target area. */
    final Cursor hoverCursor;

    /** Predicate that determines whether the mouse is hovering over the target area. */
    final Predicate<MouseEvent> isHovering;

    /** Saved original cursor to restore after hovering ends. */
    Cursor savedCursor;

    /**
     * Creates a cursor hover listener for a target component.
     *
     * @param isHovering    predicate that tests if the mouse is over the hover area
     * @param target        the component whose cursor should change
     * @param hoverCursor   the cursor to show when hovering
     */
    CursorHoverListener(Predicate<MouseEvent> isHovering, JComponent target, Cursor hoverCursor) {
        this.isHovering = isHovering;
        this.target = target;
        this.hoverCursor = hoverCursor;
    }

    /**
     * Updates the cursor based on whether the mouse is hovering over the target area.
     *
     * @param e the mouse event (mouse moved)
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        boolean hovering = this.isHovering.test(e);
        boolean active = AbstractGroupProfileDialog.isLive();
        if (hovering) {
            // The cursor is saved only on first entering the area, so later moves inside never
            // overwrite the original with the hover cursor.
            if (active && this.savedCursor == null) { this.savedCursor = this.target.getCursor(); }
            this.target.setCursor(this.hoverCursor);
            // While active, staying inside the area ends here and keeps the saved cursor for
            // later.
            if (active) { return; }
        }
        // The cursor is restored only while active and only if one was saved. A move outside with
        // nothing saved returns without touching the cursor.
        if (active) {
            if (this.savedCursor == null) { return; }
            this.target.setCursor(this.savedCursor);
        }
        // Clearing lets the next entry save a fresh original. When inactive, this also runs right
        // after the hover cursor is set, so nothing is ever restored.
        this.savedCursor = null;
    }
}
