package veldaren.table;

import java.awt.event.MouseEvent;

/**
 * Runs after a press on the combo's arrow button was handled: the tree popup the press opened is
 * brought to the front with the focus.
 */
final class DelayedPressTask implements Runnable {

    final ComboMouseHandler handler;
    final MouseEvent event;

    DelayedPressTask(ComboMouseHandler handler, MouseEvent event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public void run() {
        handler.owner.focusPopup();
    }
}
