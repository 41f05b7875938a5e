/*
 * When the editor's JTextField gains focus, the caret moves after the last character, so the text
 * "abc" leaves it at position 3. With flags present this happens only when the editor's focus flag
 * is false and accessEditable returns true.
 */
package jtable.basic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import jutils.StringUtils;

/*default*/
class TextFieldFocusHandler extends FocusAdapter {
    final MiscCellEditor editor;

    TextFieldFocusHandler(MiscCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void focusGained(FocusEvent event) {
        int[] cellFlags = CellContext.getFlags();
        boolean focused = MiscCellEditor.accessFocusFlag(editor).get();
        if (cellFlags != null) {
            if (focused) {
                return;
            }
            focused = MiscCellEditor.accessEditable(editor);
        }
        if (!focused) {
            return;
        }
        String s = ((JTextField) editor.getComponent()).getText();
        if (StringUtils.isNotEmpty(s))
            ((JTextField) editor.getComponent()).setCaretPosition(s.length());
    }
}
