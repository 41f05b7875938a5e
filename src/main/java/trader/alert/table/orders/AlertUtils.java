package trader.alert.table.orders;

import java.util.Collection;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The model of the orders table of an alert: the orders the alert places when it fires, under
 * the columns of its layout. Columns see it as the cell context of those rows, which are never
 * rows being entered.
 */
public class AlertUtils extends CellContext<Object> {

    private static final long serialVersionUID = 1L;

    /** The alert's orders under the columns. */
    public AlertUtils(ColumnLayout2 columns, Collection<?> orders) {
        super(columns, orders);
    }
}
