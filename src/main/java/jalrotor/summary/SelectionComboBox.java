package jalrotor.summary;

import javax.swing.JComboBox;

/**
 * The selector of the summary panel: lists the entries given (none for null) and those added
 * later. Headers only title the entries below them, so choosing one keeps the selection.
 */
class SelectionComboBox extends JComboBox<SelectionItem> {
    private static final long serialVersionUID = 1L;

    SelectionComboBox(SelectionItem[] items) {
        if (items != null) {
            for (SelectionItem item : items) {
                addItem(item);
            }
        }
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof SelectionItem && !((SelectionItem) item).isSelectable()) {
            return;
        }
        super.setSelectedItem(item);
    }
}
