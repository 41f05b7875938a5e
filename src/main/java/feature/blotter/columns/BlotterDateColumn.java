/*
 * Read-only blotter column showing an order's date in the default date format.
 */
package feature.blotter.columns;

import feature.formatter.DateFormatType;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.NonEditableOrderColumn;

import jutils.CalendarDate;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class BlotterDateColumn extends NonEditableOrderColumn {
    
    /**
     * Constructs a new BlotterDateColumn.
     */
    public BlotterDateColumn() {
        super( 3313, ColumnType.STANDARD );
    }
    
    @Override
    public void initialize(ClientContext dataModel, Layout parent, int position) {
        super.initialize(dataModel, parent, 3313);
        headerText  = Tags.DATE_HEADER.text();
    }
    
    @Override
    public Object extractValue( OrderRow row ) {
        Order order = row.getOrder();
        boolean multi = Order.isMultiOrder(order);
        // Multi-orders show no value. Other orders show the alternate date when usesAlternateDate
        // says so, and the regular date otherwise.
        return multi ? null : ( order.usesAlternateDate() ? 
            formatDate(order.getAttributes().getAlternateDate()) : 
            formatDate(order.getAttributes().getDate()));
    }

    /**
     * @param date the date
     * @return the date formatted
     */
    private String formatDate(CalendarDate date) {
        // A null date becomes an empty string and never reaches the formatter.
        return date == null ? StringUtils.EMPTY :
            DateFormatType.DEFAULT.lookup().format(date.toDate());
    }
}
