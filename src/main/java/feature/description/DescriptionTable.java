package feature.description;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The headers and rows of a description, in the order they were added, and their layout. */
public class DescriptionTable {

    private final DescriptionLayout layout;
    private final List<Object> items = new ArrayList<>();

    public DescriptionTable(DescriptionLayout layout) {
        this.layout = layout == null ? DescriptionLayout.standard() : layout;
    }

    public DescriptionLayout getLayout() {
        return layout;
    }

    public void add(DescriptionHeader header) {
        items.add(header);
    }

    public void add(DescriptionRow row) {
        items.add(row);
    }

    /** Headers and rows in table order. */
    public List<Object> getItems() {
        return Collections.unmodifiableList(items);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }
}
