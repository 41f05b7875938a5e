package trader.common.data.table;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps a layout table's column set-up with its layout: storeColumnConfig writes the widths
 * the user gave the columns back to the layout columns. The title, when set, is shown as the
 * header's tooltip.
 */
public class ColumnConfigHelper {

    private final javax.swing.JTable table;
    private String title;

    public ColumnConfigHelper(LayoutTableBase table) {
        this.table = table;
    }

    /** A helper for any table; its columns' widths are kept where they are layout columns. */
    public ColumnConfigHelper(javax.swing.JTable table) {
        this.table = table;
    }

    /** Lets or stops the user dragging the table's columns into another order. */
    public void setReorderAllowed(boolean allowed) {
        if (table.getTableHeader() != null) {
            table.getTableHeader().setReorderingAllowed(allowed);
        }
    }

    /** Tooltip of the header, or null for the header's own. */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Writes the shown column widths to the layout columns. */
    public void storeColumnConfig() {
        TableColumnModel columns = table.getColumnModel();
        for (int i = 0; i < columns.getColumnCount(); i++) {
            TableColumn column = columns.getColumn(i);
            if (column instanceof TableColumnEntry) {
                ((TableColumnEntry) column).syncWidth();
            }
        }
    }
}
