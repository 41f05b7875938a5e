/*
 * A radio menu item for dual-mode columns that mirrors whether a column is in its secondary mode.
 * bindTo keeps the column only when it is of the configured class and the checker accepts it as a
 * sidecar column of the given table. It also stores the table, and the static accessors expose
 * both to the package.
 */
package jclient.popup;

import javax.swing.JRadioButtonMenuItem;

import jcolumn.Column;
import jcolumn.DualModeColumn;
import jcolumn.SidecarColumnChecker;

import jutils.StringUtils;

import trader.common.tag.Tag;

public class ColumnTypeMenuItem2 extends JRadioButtonMenuItem {

    private
    DualModeColumn column;

    private
    trader.common.data.table.DataTable table;

    private
    final Class<? extends DualModeColumn> columnClass;

    private
    final boolean inverted;

    public ColumnTypeMenuItem2(boolean inverted, Tag normalText, Tag invertedText, Class<? extends DualModeColumn> columnClass) {
        this.inverted = inverted;
        this.columnClass = columnClass;
        // The text is fixed here and bindTo never changes it. The inverted flag therefore picks
        // both the label and the meaning of the checked state.
        setText(inverted ? invertedText.getText() : normalText.getText());
        addActionListener(new EventTypeMapping(this));
    }

    public void bindTo(Column column, trader.common.data.table.DataTable table) {
        StringUtils[] fs = TypeSelectAction.getFlags();
        if (fs != null) {
            this.table = table;
        }
        if (fs != null && (column != null)) {
            if ((this.columnClass.isAssignableFrom(column.getClass()))
                && (SidecarColumnChecker.isSidecarColumn(table, column))) {
                this.column = ((DualModeColumn)column);
            } else {
                this.column = null;
            }
        } else {
            this.column = null;
        }

        setVisible(this.column != null);
        boolean selected = false;
        if (    (fs == null)
             || (this.column != null)) {
            // The item is checked when the secondary mode differs from inverted. With inverted
            // false, a column in secondary mode gives a checked item; with inverted true, the same
            // column gives an unchecked one.
            selected = this.column.isSecondaryMode() ^ inverted;
        }
        setSelected(selected);
    }

    static DualModeColumn getColumn(ColumnTypeMenuItem2 item) {
        return item.column;
    }

    static trader.common.data.table.DataTable getTable(ColumnTypeMenuItem2 item) {
        return item.table;
    }

    static boolean isInverted(ColumnTypeMenuItem2 item) {
        return item.inverted;
    }
}
