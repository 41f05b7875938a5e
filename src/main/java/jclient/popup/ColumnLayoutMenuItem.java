package jclient.popup;

import javax.swing.JMenuItem;

import jclient.BlotterComponent;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Layout;

import ji18n.Language;

/**
 * Menu item that puts the chosen column back as the table's stored layout has it.
 */
public class ColumnLayoutMenuItem extends JMenuItem {

    private Column column;

    private BlotterComponent table;

    public ColumnLayoutMenuItem() {
        super(Language.a("Restore_column_layout"));
        addActionListener(e -> restore());
    }

    /** The item shows only when there are a column and a table to restore it in. */
    public void setColumn(Column column, BlotterComponent table) {
        this.column = column;
        this.table = table;
        setVisible(column != null && table != null);
    }

    /** Runs the layout listener on the table's layout. */
    private void restore() {
        Layout layout = table == null ? null : table.columnLayout();
        if (layout != null && column != null) {
            ClientContext.getInstance().getLayoutService().apply(layout, new ColumnLayoutListener(this));
        }
    }

    static Column getColumn(ColumnLayoutMenuItem item) {
        return item.column;
    }

    static BlotterComponent getTable(ColumnLayoutMenuItem item) {
        return item.table;
    }
}
