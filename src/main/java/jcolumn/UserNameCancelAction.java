package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.EditableCombo;

/**
 * Run when an edit of the user name cell is cancelled: the popup closes and the typed text is
 * dropped, so the editor shows the name selected before the edit again.
 */
final class UserNameCancelAction implements ActionListener {

    private final UserNameColumn column;
    private final EditableCombo<?> editor;

    UserNameCancelAction(UserNameColumn column, EditableCombo<?> editor) {
        this.column = column;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (editor == null) {
            return;
        }
        editor.hidePopup();
        Object selected = editor.getSelectedItem();
        editor.setEditorText(selected == null ? "" : selected.toString());
    }

    /** The column whose edit this action cancels. */
    UserNameColumn getColumn() {
        return column;
    }
}
