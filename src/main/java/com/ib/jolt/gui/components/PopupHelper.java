package com.ib.jolt.gui.components;

import javax.swing.JComponent;

/**
 * The popup row counts of a combo box, kept as its client properties "ComboboxMinPopupRowCount"
 * and "ComboboxMaxPopupRowCount".
 */
public final class PopupHelper {

    public static final String MIN_ROW_COUNT = "ComboboxMinPopupRowCount";
    public static final String MAX_ROW_COUNT = "ComboboxMaxPopupRowCount";

    /** The fewest rows a combo popup shows. */
    public static final int DEFAULT_MINIMUM_COMBO_ROW_COUNT = 1;
    /** The most rows a combo popup shows before it scrolls (Swing's own default). */
    public static final int DEFAULT_MAXIMUM_COMBO_ROW_COUNT = 8;

    private PopupHelper() {
    }

    /** The minimum popup row count set on the component, or null when none is set. */
    public static Integer getMinRowCount(JComponent c) {
        return rowCount(c, MIN_ROW_COUNT);
    }

    /** The maximum popup row count set on the component, or null when none is set. */
    public static Integer getMaxRowCount(JComponent c) {
        return rowCount(c, MAX_ROW_COUNT);
    }

    private static Integer rowCount(JComponent c, String key) {
        Object v = c == null ? null : c.getClientProperty(key);
        return v instanceof Number ? Integer.valueOf(((Number) v).intValue()) : null;
    }
}
