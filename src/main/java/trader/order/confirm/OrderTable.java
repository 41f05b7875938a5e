/*
 * Shows as a cell's tooltip the account display name for the value under the mouse. When the cell
 * is empty or has no display name, the table's default tooltip is used.
 */
package trader.order.confirm;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import jalrotor.AccountNames;
import jtable.basic.PageColumnModel;

@SuppressWarnings("serial")
class OrderTable extends PageColumnModel {
    
    OrderTable(OrderTablePanel outerbase, TableModel tm, TableColumnModel cm) {
        super(tm, cm);
        owner = outerbase;
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        int row = this.rowAtPoint(event.getPoint());
        int col = this.columnAtPoint(event.getPoint());

        String tip = null;
        Object value = getValueAt(row, col);
        if ( value != null ) {
            tip = AccountNames.getDisplayName( value.toString());
        }
        // Falls back when the value is null or AccountNames has no display name for it.
        if ( tip == null) {
            tip = super.getToolTipText(event);
        }
        return tip;
    }

    final OrderTablePanel owner;
}
