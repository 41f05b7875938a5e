package veldaren;

import java.util.List;

/**
 * An item source for an editable combo that may also name the text to start with.
 */
public interface ComboItemModel extends ComboItemsModel {

    /** The text the editor starts with; by default the first item, or empty. */
    default String getInitialText() {
        List<?> items = getItems();
        return items == null || items.isEmpty() || items.get(0) == null ? "" : items.get(0).toString();
    }
}
