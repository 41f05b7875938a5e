package feature.exitstrategy.order;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Marks the exit order as touched by the user once the mouse moves over its editor, so later edits
 * select it.
 */
class EditorMouseMoveListener extends MouseMotionAdapter {
    private final ExitStrategyOrderEntry entry;

    EditorMouseMoveListener(ExitStrategyOrderEntry entry) {
        this.entry = entry;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ExitStrategyOrderEntry.setDirty(entry, true);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        ExitStrategyOrderEntry.setDirty(entry, true);
    }
}
