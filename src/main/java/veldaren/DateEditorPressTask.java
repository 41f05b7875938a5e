package veldaren;

import java.awt.event.MouseEvent;

/**
 * Runs when a press on a date editor is held: a left press still held after the delay is handled
 * as a click at once.
 */
class DateEditorPressTask implements Runnable {

    final DateEditorMouseListener listener;
    final MouseEvent event;

    DateEditorPressTask(DateEditorMouseListener listener, MouseEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        JTSDateCellEditor editor = listener.editor;
        if (JTSDateCellEditor.isClickPending(editor)) {
            JTSDateCellEditor.setClickPending(editor, false);
            JTSDateCellEditor.setLastClickTime(editor, System.currentTimeMillis());
            JTSDateCellEditor.getClickHandler(editor).handleClick(event);
        }
    }
}
