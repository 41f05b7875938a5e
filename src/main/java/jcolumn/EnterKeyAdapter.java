/*
 * Handles Enter in a text-area cell editor. Outside debug mode every key but Enter passes through
 * untouched, while Enter either inserts a line break at the caret or ends editing, depending on
 * the platform shortcut modifier.
 */
package jcolumn;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

import pelbetec.KeyMasks;

class EnterKeyAdapter extends KeyAdapter{
    
    final TextAreaCellEditor editor;
    
    EnterKeyAdapter(TextAreaCellEditor editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // In debug mode code and mask stay as the key code and VK_ENTER, the branching below is
        // skipped, and every key event is consumed.
        int code=e.getKeyCode();
        int mask=KeyEvent.VK_ENTER;
        if( !Column.isDebugMode() ) {
            if (code==mask) {
                code=e.getModifiers();
                mask=KeyMasks.getShortcutMask();
            } else {
                return;
            }
        }
        if( !Column.isDebugMode() ) {
            // Enter with the shortcut modifier inserts a line break, plain Enter finishes editing
            if ((code & mask) > 0) {
            try {
                editor.textArea.getDocument().insertString(editor.textArea.getCaret().getDot(),"\n",null);
            } catch (BadLocationException e1) {
               e1.printStackTrace();
            }
            e.consume();
            return;
            }else {
                editor.stopCellEditing();
            }
        }
        e.consume();
    }
}
