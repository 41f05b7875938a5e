package feature.blotter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jcolumn.Column;

/**
 * A blotter row that may show its own values in some columns instead of the ones its order
 * gives: the columns read the override first.
 */
public interface OverridableRow {

    /** The row's values by column id. */
    Overrides getOverrides();

    /** Values a row sets for columns, keyed by column id. */
    final class Overrides {

        private final Map<Integer, Object> values = new ConcurrentHashMap<>();

        /** True when the row sets a value for the column. */
        public boolean hasOverride(Column column) {
            return values.containsKey(column.getColumnId());
        }

        /** The value set for the column id, or null. */
        public Object getOverride(int columnId) {
            return values.get(columnId);
        }

        /** Sets the value the column shows for the row; null removes it. */
        public void setOverride(int columnId, Object value) {
            if (value == null) {
                values.remove(columnId);
            } else {
                values.put(columnId, value);
            }
        }
    }
}
