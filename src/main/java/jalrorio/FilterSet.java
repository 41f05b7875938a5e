package jalrorio;

import java.util.ArrayList;

import jsecdef.ComboItem;
import jsecdef.ComboItemContainer;
import jsecdef.ComboRecord;

/**
 * The filter rows of a combo, in order; a record's values for them make one combination.
 */
public class FilterSet implements ComboItemContainer, RowBuilderContext, jsecdef.ColumnSource {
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

    /** Replaces the rows with the items, in their order; null leaves no rows. */
    public void setItems(Items rows) {
        if (rows == items) {
            return;
        }
        items.clear();
        if (rows != null) {
            items.addAll(rows);
        }
    }

    /**
     * Adds one option definition per filter row to the options: the row's list of values, whose
     * selection filters the combinations of the session. While the set has no rows the session's
     * rows are offered.
     */
    public void fillOptions(feature.spread.options.OptionSet options, ComboContext session) {
        Items rows = items;
        if (rows.isEmpty() && session != null && session.getItems() != null) {
            rows = session.getItems();
        }
        for (ComboItem item : rows) {
            if (item instanceof FilterColumn) {
                options.add(new feature.spread.options.FilterDefinition((FilterColumn) item));
            }
        }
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
