package feature.performance.portfolio.trades;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellEditor;

/**
 * The value of a composite cell edit: the value of each column editor, keyed by the editor.
 */
class PromoAction {
    private final Map<TableCellEditor, Object> values;

    PromoAction(Map<TableCellEditor, Object> values) {
        this.values = Collections.unmodifiableMap(new HashMap<>(values));
    }

    /** The values of the edit by editor; a value the editor had not set is absent. */
    static Map<TableCellEditor, Object> getValues(PromoAction action) {
        return action.values;
    }

    @Override
    public String toString() {
        return "PromoAction" + values.values();
    }
}
