/*
 * Shows, per order, the sum of SEC fees over its non-excluded executions, and totals them across
 * rows for summary export. computeSecFees is static and backs both the cell value and the summary.
 */
package feature.blotter.columns;

import java.util.List;
import java.util.OptionalDouble;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import feature.blotter.export.SummaryExport;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import talrenex.DataRow;

import jutils.NumberUtils;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

/**
 * Displays sum of values for given order of: SEC fees.
 */
public class BlotterSecFeesColumn extends BlotterExecutionRelatedColumn implements SummaryExport {

  static  final private Logger logger = LogManager.getLogger(BlotterSecFeesColumn.class);

    /**
     * Ctor.
     */
    public BlotterSecFeesColumn() {
        super( 6281, ColumnType.STANDARD );
    }

    @Override
    public void initialize( ClientContext dataModel, Layout parent, int position ) {
        super.initialize( dataModel, parent, position );
        headerText = Tags.SEC_FEES_HEADER.text();
    }

    @Override
    public Object extractValue( OrderRow row ) {
        Double fees = computeSecFees( row );
        return StringUtils.isValid( fees.doubleValue() ) ? getNumberFormat().format( fees ) : "n/a";
    }

    @Override
    public String summarize( List<OrderRow> rows ) {
        OptionalDouble sum = rows.stream()
            .mapToDouble( BlotterSecFeesColumn::computeSecFees )
            .reduce(NumberUtils::addValues );
        // An empty row list gives no sum and prints n/a, as does a sum that fails
        // StringUtils.isValid.
        return sum.isPresent() && StringUtils.isValid(sum.getAsDouble()) ? 
            getNumberFormat().format(sum.getAsDouble()) : 
            "n/a";
    }

    /**
     * Computes total of values for given order of: SEC fee.
     * @param row the order
     * @return calculated value of SEC fee for the order
     */
    public static double computeSecFees( OrderRow row ) {
        // Double.MAX_VALUE is the result for a row without an order and also the identity passed
        // to reduce, so an order with no executions returns it too.
        double fee = Double.MAX_VALUE;
        if (row.getOrder() != null) {
            Stream<DataRow> trades = streamFilteredExecutions( row );
            if (logger.isDebugEnabled()) {
                logger.debug( "SEC fees are calculated from the following elements: {" );
                // A stream can be consumed only once. For debug logging it is collected into a
                // list and each execution is logged, then a new stream over the list replaces the
                // consumed one.
                List<DataRow> list = trades.collect( Collectors.toList() );
                list.stream().sequential().forEach( logger::debug );
                trades = list.stream();
                logger.debug( "SEC fees for the given row are the following: }" );
            }
            // Fees are folded in execution order with NumberUtils.addValues, starting from
            // Double.MAX_VALUE.
            fee = trades.sequential().map( DataRow::getFees )
                .reduce( Double.MAX_VALUE, NumberUtils::addValues );
        }
        return fee;
    }

}
