package feature.clearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A row that stands for several clearing items, e.g. the choices a popup offers; the first item
 * describes the row.
 */
class EventTypeMapping extends ClearingItem {

    private final List<ClearingItem> items;

    EventTypeMapping(String key, List<? extends ClearingItem> items) {
        super(key, false, true);
        this.items = new ArrayList<>(items);
    }

    public ClearingItem getItem(int index) {
        return items.get(index);
    }

    public int getItemCount() {
        return items.size();
    }

    public List<ClearingItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public String getText() {
        return items.isEmpty() ? super.getText() : items.get(0).getText();
    }
}
