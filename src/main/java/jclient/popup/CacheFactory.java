package jclient.popup;

import java.awt.Component;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.ModelIndexColumn;

import ji18n.Language;

import trader.common.data.table.DataTable;

/**
 * Menu item that configures the chosen column again for the session, on the layout of the table
 * the menu was opened on.
 */
public class CacheFactory extends JMenuItem {

    private Column column;

    private DataTable table;

    public CacheFactory() {
        super(Language.a("Reset_column_settings"));
        addActionListener(new AlgoHintState(this));
    }

    /** Visible only for columns bound to a model column. */
    public void setColumn(Column column, DataTable table) {
        this.column = column;
        this.table = table;
        setVisible(column instanceof ModelIndexColumn);
    }

    static Column columnOf(CacheFactory item) {
        return item.column;
    }

    /** The session the column is configured for. */
    static ClientContext settingsOf(CacheFactory item) {
        return ClientContext.instance();
    }

    static Component componentOf(CacheFactory item) {
        return item.table;
    }

    /** Configures the column on the table's layout and tells the layout it changed. */
    static void apply(CacheFactory item) {
        Layout layout = item.table == null || item.table.dataTableModel() == null ? null
                : item.table.dataTableModel().getLayout();
        if (layout == null) {
            return;
        }
        new ControlFlags(item).onLayout(layout);
        layout.fireLayoutChanged();
    }
}
