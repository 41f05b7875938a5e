package qmor.orders;

import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import jtable.basic.MiscCellEditor;

/**
 * A yes/no parameter of an order row: its value as listed among the additional parameters, and
 * the check box that edits it in a table cell.
 */
public final class BooleanParameter {

    private BooleanParameter() {
    }

    /** The parameter value of a set or unset flag. */
    public static Boolean valueOf(boolean set) {
        return Boolean.valueOf(set);
    }

    /** A centred check box editor that ends the edit as soon as the box is clicked. */
    public static TableCellEditor createEditor() {
        JCheckBox box = new JCheckBox();
        box.setHorizontalAlignment(SwingConstants.CENTER);
        box.setOpaque(false);
        return new MiscCellEditor(box, true);
    }
}
