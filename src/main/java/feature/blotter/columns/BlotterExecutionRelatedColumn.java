/*
 * Shared base for read-only blotter columns computed from the client's execution rows. Subclasses
 * get the executions belonging to a row's order through streamFilteredExecutions. They format
 * numbers with a formatter derived from the account number format, using a dot separator and no
 * grouping.
 */
package feature.blotter.columns;

import java.text.DecimalFormatSymbols;
import java.util.stream.Stream;

import jalrotor.AccountNames;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.ColumnSpec;
import jcolumn.OrderColumn;

import talrenex.DataRow;
import talrenex.ExecutionRows;

import jtable.basic.CellContext;

import jutils.NumberFormatter;
import jutils.StringUtils;

/**
 * Base for columns that depend on executions list.
 */
public abstract class BlotterExecutionRelatedColumn extends OrderColumn {

    private transient NumberFormatter numberFormat;

    /**
     * Recreates the formatter on demand because the field is transient and is null after
     * deserialization, even though the constructor also sets it.
     */
    protected NumberFormatter getNumberFormat() {
        if(this.numberFormat == null) {
            this.numberFormat = createNumberFormat();
        } 
        return this.numberFormat;
    }
    
    protected BlotterExecutionRelatedColumn(int arg0, ColumnSpec arg1) {
        super(arg0, arg1);
        this.numberFormat = createNumberFormat();
    } 

    @Override
    public void setValue(CellContext info, Object current, Object value) {
        StringUtils.fail("Set value is not supported");
    }

    /**
     * Keeps executions whose order id equals the row order's id and that are not excluded. The row
     * must have a non-null order because matchesOrder dereferences it, so callers check for null
     * first.
     */
    protected static Stream<DataRow> streamFilteredExecutions(OrderRow row) {
        Order order = row.getOrder();
        return getExecutions().rows()
            .stream().
                filter(e -> matchesOrder(order, e)).
                filter(e -> !e.isExcluded());
    }

    /**
     * @return the client's executions
     */
    protected static ExecutionRows getExecutions() {
        return ClientContext.getInstance().tradeData().executions();
    }

    private static NumberFormatter createNumberFormat() {
        // The changes below are applied to the cloned formatter, not to the object held by
        // AccountNames.NUMBER_FORMAT. Pattern 0.###### allows up to six fraction digits without
        // trailing zeros, so 12.50 prints as 12.5.
        NumberFormatter numberFormat = (NumberFormatter) AccountNames.NUMBER_FORMAT.get().clone();
        numberFormat.applyPattern("0.######");
        //force separator to be dot
        DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        numberFormat.setGroupingUsed(false);
        // The symbols are set back on the formatter so the dot separator takes effect. Grouping is
        // off, so 1234.5 prints as 1234.5 with no thousands separator.
        numberFormat.setDecimalFormatSymbols(symbols);
        return numberFormat;
    }

    private static boolean matchesOrder(Order order, DataRow execution) {
        return execution.getOrderId() == order.getOrderId();
    }

}
