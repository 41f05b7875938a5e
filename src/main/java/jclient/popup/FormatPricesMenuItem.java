/*
 * Check box menu item for the format-prices-with-commas table preference, shown only for
 * stretchable columns. setColumn records the column and table model, sets visibility and syncs the
 * check mark from the stored preference. Static accessors give other classes in the package the
 * column, the table model, the client context and the layout registry.
 */
package jclient.popup;

import javax.swing.JCheckBoxMenuItem;

import jclient.ClientContext;

import jcolumn.Column;

import ji18n.Language;

import jtable.layout.LayoutRegistry;

import jutils.StringUtils;

import trader.common.data.table.DataTable;

public class FormatPricesMenuItem extends JCheckBoxMenuItem {

    private Column column;
    
    private DataTable tableModel;

    private final ClientContext getClient() {
        return ClientContext.instance();
    }

    private static LayoutRegistry registry() {
        return ClientContext.instance().tableSupport().layoutRegistry();
    }

    public FormatPricesMenuItem() {
        super(Language.a("Format_prices_with_commas"));
        addActionListener(new FormatPricesActionListener(this));
    }
    
    public void setColumn(Column column, DataTable tableModel) {
        this.column = column;
        
        StringUtils[] flags = TypeSelectAction.flags();
        boolean b;

        // A null column hides the item without the column being asked whether it is stretchable.
        if (flags != null && this.column == null)
            b = false;
        else
            b = this.column.isStretchable();
        
        setVisible(b);
        this.tableModel = tableModel;
        
        // The check mark is refreshed from the shared preference on every call, independent of the
        // column, so it shows the current stored value.
        setSelected(getClient().preferences().tableSettings().formatPricesWithCommas());
    }

    static Column columnOf(FormatPricesMenuItem item) {
        return item.column;
    }

    static DataTable tableModelOf(FormatPricesMenuItem item) {
        return item.tableModel;
    }

    static DataTable tableOf(FormatPricesMenuItem item) {
        return item.tableModel;
    }

    static ClientContext clientOf(FormatPricesMenuItem item) {
        return item.getClient();
    }

    static LayoutRegistry layouts() {
        return registry();
    }

    static LayoutRegistry layoutOf() {
        return registry();
    }
}
