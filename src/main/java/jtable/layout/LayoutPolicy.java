package jtable.layout;

import jcolumn.ColumnSpec;
import jcolumn.LayoutKeys;

/**
 * Decides which columns' own settings count when two layouts are compared: a column the policy
 * does not cover may differ without the layouts being reported as changed.
 */
public enum LayoutPolicy {
    /** Every column counts. */
    ALL_COLUMNS,
    /** Only the columns a layout of this kind starts with count. */
    DEFAULT_COLUMNS,
    /** Only columns that belong to a column group count. */
    GROUPED_COLUMNS,
    /** No column settings count; only the column list itself. */
    NONE;

    /** True when the column's settings count for layouts with the given keys. */
    public boolean appliesTo(LayoutKeys keys, int columnId, ColumnSpec[] groups) {
        switch (this) {
            case ALL_COLUMNS:
                return true;
            case DEFAULT_COLUMNS:
                if (keys == null) {
                    return true;
                }
                for (int id : keys.defaultColumns()) {
                    if (id == columnId) {
                        return true;
                    }
                }
                return false;
            case GROUPED_COLUMNS:
                return groups != null && groups.length > 0;
            default:
                return false;
        }
    }
}
