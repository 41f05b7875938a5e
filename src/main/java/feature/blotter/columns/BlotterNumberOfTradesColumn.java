package feature.blotter.columns;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import jtable.basic.CellContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Displays sum of number of trades associated with the given order.
 */
public class BlotterNumberOfTradesColumn extends BlotterExecutionRelatedColumn {

    private static final Logger logger = LogManager.getLogger(BlotterNumberOfTradesColumn.class);

    /**
     * Ctor.
     */
    public BlotterNumberOfTradesColumn() {
        super( 6283, ColumnType.STANDARD );
    }

    @Override
    public void initialize( ClientContext dataModel, Layout parent, int position ) {
        super.initialize( dataModel, parent, position );
        headerText = Tags.NUMBER_OF_TRADES_HEADER.text();
    }

    /**
     * Not editable.
     */
    @Override
    public void setValue( CellContext info, Object current, Object value ) {
        StringUtils.fail( "Set value is not supported" );
    }

    /**
     * Returns the count as text, "0" for a row without an order.
     */
    @Override
    public Object extractValue( OrderRow row ) {
        long trades = countTrades( row );
        return String.valueOf( trades );
    }
    
    /**
     * Count the number of trades for these
     * 
     * @param row the order
     * @return number of trade
     */
    public long countTrades(OrderRow row) {
        return row.getOrder() == null ? 0 : streamFilteredExecutions( row ).count();
    }

}
