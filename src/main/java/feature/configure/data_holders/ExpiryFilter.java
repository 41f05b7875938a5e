package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Edit button of a ListEditor: edits the selected item.
 */
class ExpiryFilter implements ActionListener {
    final ListEditor editor;

    ExpiryFilter(ListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListEditor.handleEdit(editor);
    }
}
