package jalrorio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jfix.ColumnFilter;

/**
 * The rows a chain of filter combos narrows: each row maps column labels to values. Subclasses
 * load the rows and act on the final selection.
 */
public abstract class ComboModel {

    private final List<Map<String, String>> rows = new ArrayList<>();

    /** The rows as they are now, e.g. the combos the session knows. */
    protected abstract List<Map<String, String>> loadRows();

    /**
     * Acts on the values chosen along a filter chain for the column kind. Returns whether a
     * match was found and selected.
     */
    public abstract boolean select(ColumnFilter column, String... values);

    /** Loads the rows again, adding those not held yet. */
    public void refresh() {
        for (Map<String, String> row : loadRows()) {
            if (!rows.contains(row)) {
                rows.add(row);
            }
        }
    }

    public void clear() {
        rows.clear();
    }

    /** The distinct values of the column, in row order. */
    public List<String> getValues(String label) {
        return getValues(label, Collections.emptyMap());
    }

    /** The distinct values of the column among the rows that hold every chosen label value. */
    public List<String> getValues(String label, Map<String, String> chosen) {
        Set<String> values = new LinkedHashSet<>();
        for (Map<String, String> row : rows) {
            if (matches(row, chosen) && row.get(label) != null) {
                values.add(row.get(label));
            }
        }
        return new ArrayList<>(values);
    }

    private static boolean matches(Map<String, String> row, Map<String, String> chosen) {
        for (Map.Entry<String, String> e : chosen.entrySet()) {
            if (!e.getValue().equals(row.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
