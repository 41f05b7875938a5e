package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Watches releases on a date editor: records where the release happened and checks, after the
 * other listeners ran, whether the press and release make a click.
 */
class AccountChangeListener extends MouseAdapter {

    final JTSDateCellEditor editor;

    AccountChangeListener(JTSDateCellEditor editor) {
        this.editor = editor;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        JTSDateCellEditor.setReleasePosition(editor, editor.caretPosition());
        SwingUtilities.invokeLater(new DateEditorClickTask(this, event));
    }
}
