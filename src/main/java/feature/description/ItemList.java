/*
 * Holds description items in insertion order in an array list, read by index or copied out as an
 * array.
 */
package feature.description;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered items of a description.
 */
class ItemList {

    private final List<DescriptionItem> items = new ArrayList<>();

    void add(DescriptionItem item) {
        items.add(item);
    }

    DescriptionItem get(int index) {
        return items.get(index);
    }

    void remove(int index) {
        // Later items shift down one index.
        items.remove(index);
    }

    int size() {
        return items.size();
    }

    DescriptionItem[] toArray() {
        return items.toArray(new DescriptionItem[0]);
    }
}
