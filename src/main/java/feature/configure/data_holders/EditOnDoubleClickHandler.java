/*
 * Turns a double click on the editor's list into the same handleEdit call that the Edit button's
 * listener makes.
 */
package feature.configure.data_holders;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking an item of a ListEditor list edits it.
 */
class EditOnDoubleClickHandler extends MouseAdapter {
    final ListEditor editor;

    EditOnDoubleClickHandler(ListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The count must be exactly 2, so a third click does not edit again, and a disabled list
        // ignores double clicks.
        if (e.getClickCount() == 2 && editor.getList().isEnabled()) {
            ListEditor.handleEdit(editor);
        }
    }
}
