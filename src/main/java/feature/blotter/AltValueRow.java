package feature.blotter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Column;

/**
 * A row that shows, for some columns, a value of its own in place of the one its order gives.
 */
public interface AltValueRow {

    /** The values the row shows in place of its order's, by column id. */
    Values getAltValues();

    /** Values shown in place of an order's, by column id. */
    final class Values {
        private final Map<Integer, Object> values = new ConcurrentHashMap<>();

        /** Whether the row shows a value of its own in the column. */
        public boolean has(Column column) {
            return column != null && values.containsKey(column.getColumnId());
        }

        /** The value shown in the column with the id; null when the row shows the order's. */
        public Object get(int columnId) {
            return values.get(columnId);
        }

        /** Shows the value in the column with the id; null shows the order's value again. */
        public void put(int columnId, Object value) {
            if (value == null) {
                values.remove(columnId);
            } else {
                values.put(columnId, value);
            }
        }
    }
}
