package jcolumn;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key handling of the text area cell editor: Enter ends the edit and keeps the text, Shift+Enter
 * adds a line break, Escape cancels the edit.
 */
class AggregationException extends KeyAdapter {
    private final TextAreaCellEditor editor;

    AggregationException(TextAreaCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            if (e.isShiftDown()) {
                editor.textArea.replaceSelection("\n");
            } else {
                editor.stopCellEditing();
            }
            e.consume();
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            editor.cancelCellEditing();
            e.consume();
        }
    }
}
