package qmor.orders;

import javax.swing.table.TableCellEditor;

/**
 * Editors and sort values for the on/off attribute columns of the order table.
 */
public final class EditorFactory {

    private EditorFactory() {
    }

    /** A check box editor for an on/off attribute; each column keeps its own. */
    public static TableCellEditor createBooleanEditor() {
        return BooleanParameter.createEditor();
    }

    /** The value a checked or unchecked cell sorts on: unchecked rows come first. */
    public static Comparable<Boolean> toValue(boolean checked) {
        return Boolean.valueOf(checked);
    }
}
