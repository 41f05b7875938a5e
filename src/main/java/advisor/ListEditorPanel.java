package advisor;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.HashSet;
import java.util.Set;

import jfa.ListEditorHandler;

/**
 * Handler behind a list editor: the add, edit and delete actions of jfa.ListEditorHandler on the first model.
 * A plain text list exports its entries to the clipboard one a line, imports the lines on the
 * clipboard it does not yet hold, and validates by dropping blank and repeated entries.
 * Subclasses with richer items replace these three.
 */
public abstract class ListEditorPanel<T1, T2> extends ListEditorHandler<T1, T2> {

    public ListEditorPanel(DataListModel<T1> firstModel, DataListModel<T2> secondModel) {
        super(firstModel, secondModel);
    }

    /** Copies the keys of the first model to the clipboard, one a line. */
    @Override
    public void onExport() {
        KeyedItemList<T1> items = getFirstModel().getSource();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            sb.append(items.keyAt(i)).append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(sb.toString()), null);
    }

    /** Adds each clipboard line that is not blank and not yet in a text list. */
    @Override
    @SuppressWarnings("unchecked")
    public void onImport() {
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return;
        }
        KeyedItemList<T1> items = getFirstModel().getSource();
        for (String line : text.split("\\r?\\n")) {
            String entry = line.trim();
            if (!entry.isEmpty() && !items.containsKey(entry)) {
                items.add((T1) entry);
            }
        }
        getFirstModel().refresh();
    }

    /** Drops blank entries and later repeats of an entry from the first model. */
    @Override
    public void onValidate() {
        KeyedItemList<T1> items = getFirstModel().getSource();
        Set<String> seen = new HashSet<>();
        for (int i = items.size() - 1; i >= 0; i--) {
            String key = items.keyAt(i);
            if (key == null || key.trim().isEmpty()) {
                items.removeAt(i);
            }
        }
        for (int i = 0; i < items.size(); ) {
            if (seen.add(items.keyAt(i))) {
                i++;
            } else {
                items.getItems().remove(i);
            }
        }
        getFirstModel().refresh();
    }
}
