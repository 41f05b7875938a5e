/*
 * Shows, per order, the net settlement of its non-excluded executions, summed with a
 * NetSettlementCalculator. computeNetSettlement backs both the cell value and the summary across
 * rows, and it applies the order's instrument to each execution's entry. fetchNetSettlement feeds
 * the calculator without that step and hands a formatted result to a callback once the calculator
 * reports ready.
 */
package feature.blotter.columns;

import java.util.List;
import java.util.OptionalDouble;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import feature.blotter.export.SummaryExport;
import feature.blotter.trades.NetSettlementCalculator;
import feature.blotter.trades.SettlementEntry;

import jclient.ClientContext;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;

import talrenex.DataRow;

import jtable.basic.CellContext;

import jutils.NumberUtils;
import jutils.StringUtils;

import trader.common.tag.Tags;

/**
 * Displays the net settlement of the executions of the order.
 */
public class BlotterNetSettlementColumn extends BlotterExecutionRelatedColumn implements SummaryExport  {

    /**
     * Ctor.
     */
    public BlotterNetSettlementColumn() {
        super( 6282, ColumnType.STANDARD );
    }

    @Override
    public void initialize( ClientContext dataModel, Layout parent, int position ) {
        super.initialize( dataModel, parent, position );
        headerText = Tags.NET_SETTLEMENT_HEADER.text();
    }

    /**
     * Not editable.
     */
    @Override
    public void setValue( CellContext info, Object current, Object value ) {
        StringUtils.fail( "Set value is not supported" );
    }

    /**
     * Returns the formatted net settlement
     */
    @Override
    public String extractValue( OrderRow row ) {
        double num = computeNetSettlement( row );
        // Values failing StringUtils.isValid show as n/a; valid ones use the base class's
        // dot-separated formatter.
        return StringUtils.isValid( num ) ? getNumberFormat().format( num ) : "n/a"; 
    }

    private double computeNetSettlement( OrderRow row ) {
        if (row.getOrder() == null) {
            // Double.MAX_VALUE is the result for a row without an order; callers pass it through
            // StringUtils.isValid before showing it.
            return Double.MAX_VALUE;
        }
        NetSettlementCalculator netSettlement = new NetSettlementCalculator();
        List<DataRow> list = streamFilteredExecutions( row ).collect( Collectors.toList() );
        SettlementEntry extract = null;
        // Each execution's entry gets the order's instrument applied. With no executions, the
        // empty calculator's total is returned.
        for( DataRow trade : list  ) {
            extract = netSettlement.addExecution( trade, true );
            extract.applyInstrument( row.getOrder().getInstrument() );
        }
        return netSettlement.getTotal();
    }

    @Override
    public String summarize( List<OrderRow> rows ) {
        // Rows are combined pairwise with NumberUtils.addValues. An empty row list yields no value
        // and so prints n/a.
        OptionalDouble cd = rows.stream()
            .mapToDouble( this::computeNetSettlement )
            .reduce( NumberUtils::addValues );
        return cd.isPresent() && StringUtils.isValid(cd.getAsDouble()) ? 
            getNumberFormat().format( cd.getAsDouble()) : 
            "n/a";
    }

    public void fetchNetSettlement( OrderRow row, Consumer<String> loader ) {
        // For a row without an order, the loader is never called.
        if (row.getOrder() == null) {
            return;
        }
        NetSettlementCalculator netSettlement = new NetSettlementCalculator();
        streamFilteredExecutions( row ).forEach(
            e -> accumulateExecution(netSettlement, e)
            );
        // The loader receives the result only when the calculator signals readiness. It gets the
        // total formatted by StringUtils.formatNumber rather than by the column's formatter, or
        // n/a when the total is not valid.
        netSettlement.whenReady( () -> deliverNetSettlement( loader, netSettlement ));
    }

    private static void deliverNetSettlement( Consumer<String> loader, NetSettlementCalculator netSettlement ) {
        boolean val = StringUtils.isValid( netSettlement.getTotal());
        String file = val ? StringUtils
            .formatNumber( netSettlement.getTotal() ) : "n/a"; 
        loader.accept( file );
    }

    private static void accumulateExecution( NetSettlementCalculator netSettlement, DataRow execution ) {
        netSettlement.addExecution( execution, true );
    }

}
