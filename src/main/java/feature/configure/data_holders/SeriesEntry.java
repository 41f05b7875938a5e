package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delete button of a ListEditor: deletes the selected item.
 */
class SeriesEntry implements ActionListener {
    final ListEditor editor;

    SeriesEntry(ListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ListEditor.handleDelete(editor);
    }
}
