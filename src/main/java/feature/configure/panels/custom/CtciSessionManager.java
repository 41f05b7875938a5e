package feature.configure.panels.custom;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ends the edit of a radio cell as soon as its button is clicked, so the choice reaches the table.
 */
class CtciSessionManager implements ActionListener {

    final RadioCellEditor editor;

    CtciSessionManager(RadioCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        editor.stopCellEditing();
    }
}
