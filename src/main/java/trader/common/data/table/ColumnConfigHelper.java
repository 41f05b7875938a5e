package trader.common.data.table;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Keeps a layout table's column set-up with its layout: storeColumnConfig writes the widths
 * the user gave the columns back to the layout columns. The title, when set, is shown as the
 * header's tooltip.
 */
public class ColumnConfigHelper {

    private final LayoutTableBase table;
    private String title;

    public ColumnConfigHelper(LayoutTableBase table) {
        this.table = table;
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
