package feature.clearing;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Header of the clearing selection table; its tooltip is the full name of the column under the
 * mouse, since narrow columns cut their titles.
 */
class MarketplaceImporter extends JTableHeader {

    MarketplaceImporter(ClearingSelectionTable table, TableColumnModel columns) {
        super(columns);
        setTable(table);
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent e) {
        final int column = columnAtPoint(e.getPoint());
        if (column < 0 || getTable() == null) {
            return null;
        }
        final Object value = getColumnModel().getColumn(column).getHeaderValue();
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }
}
