package jsecdef;

import java.util.ArrayList;

/**
 * Holds the items of a combo filter in order.
 */
public interface ComboItemContainer {
    /** The items, in the order they were added. */
    Items getItems();

    /** The list of items, which can be searched by field id. */
    class Items extends ArrayList<ComboItem> {
        private static final long serialVersionUID = 1L;

        /** The first item with the field id, or null. */
        public ComboItem findById(int id) {
            for (ComboItem item : this) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return null;
        }

        /** The column (an item shown as a list of values) with the field id, or null. */
        public ColumnDescriptor getColumn(int id) {
            ComboItem item = findById(id);
            return item instanceof ColumnDescriptor ? (ColumnDescriptor) item : null;
        }
    }
}
