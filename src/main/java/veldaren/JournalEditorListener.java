/*
 * Forwards each mouse move and each drag over the component it listens to into the hover tracker's
 * state update, so hovering is followed while a button is held too.
 */
package veldaren;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Passes mouse moves over a component to its hover tracker.
 */
class JournalEditorListener extends MouseMotionAdapter {

    private final MouseHoverTracker tracker;

    JournalEditorListener(MouseHoverTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        MouseHoverTracker.updateState(tracker, e, false);
    }

    /**
     * Drags go through the same update as plain moves.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        MouseHoverTracker.updateState(tracker, e, false);
    }
}
