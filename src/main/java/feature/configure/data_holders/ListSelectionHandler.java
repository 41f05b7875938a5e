package feature.configure.data_holders;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps the edit and delete buttons of a ListEditor in step with the list selection.
 */
class ListSelectionHandler implements ListSelectionListener {
    final ListEditor editor;

    ListSelectionHandler(ListEditor editor) {
        this.editor = editor;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            ListEditor.handleSelectionChange(editor);
        }
    }
}
