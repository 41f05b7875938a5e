package jalrorio;

import java.util.ArrayList;

import jsecdef.ComboItem;
import jsecdef.ComboItemContainer;
import jsecdef.ComboRecord;

/**
 * The filter rows of a combo, in order; a record's values for them make one combination.
 */
public class FilterSet implements ComboItemContainer, RowBuilderContext {
    private final Items items = new Items();

    @Override
    public Items getItems() {
        return items;
    }

    /** The rows, looked up as columns by field id. */
    @Override
    public Items getColumns() {
        return items;
    }

    /**
     * The record's value for each row in row order, or null when the record has no value for one
     * of them.
     */
    public ArrayList<Object> valuesOf(ComboRecord record) {
        ArrayList<Object> values = new ArrayList<>(items.size());
        for (ComboItem item : items) {
            Object value = record.getValue(item.getId());
            if (value == null) {
                return null;
            }
            values.add(value);
        }
        return values;
    }
}
