package feature.quotedetails.data;

import feature.multifetcher.ColumnValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.TickerColumns;

import trader.order.util.MultiEcDataFetcher$FinishFetchStrategy;

/**
 * Fetches the values of table columns for a set of contracts once, as soon as it is built: the
 * contracts' quotes are awaited, then each column reads its value on a row of each contract. The
 * callback gets every value read, once; a column the column catalog does not know gives none.
 */
public class BatchFetch {

    /** How long the contracts' quotes are waited for. */
    private static final int TIMEOUT_MS = 5000;

    private final List<Contract2> contracts;
    private final List<Integer> columnIds;
    private final Consumer<List<ColumnValue>> callback;

    public BatchFetch(List<Contract2> contracts, List<Integer> columnIds, Consumer<List<ColumnValue>> callback) {
        this.contracts = contracts == null ? Collections.emptyList() : new ArrayList<>(contracts);
        this.columnIds = columnIds == null ? Collections.emptyList() : new ArrayList<>(columnIds);
        this.callback = callback;
        // The values are read whether or not every quote arrived in time.
        new QuoteDataFetcher(this.contracts, this.columnIds, TIMEOUT_MS, ClientContext.getInstance(), true,
                MultiEcDataFetcher$FinishFetchStrategy.FINISH_WHEN_ALL_CELLS_FETCHED, null, (fields, success) -> deliver());
    }

    private void deliver() {
        List<ColumnValue> values = new ArrayList<>();
        for (Contract2 contract : contracts) {
            for (Integer columnId : columnIds) {
                ColumnValue value = readValue(contract, columnId, false);
                if (value != null) {
                    values.add(value);
                }
            }
        }
        callback.accept(values);
    }

    /**
     * The column's value for the contract as the column shows it on a row of the contract: its text,
     * its number (Double.MAX_VALUE when it has none) and, when asked for, the cell's tooltip as the
     * value's attributes. Null for an invalid contract or a column the catalog does not know.
     */
    static ColumnValue readValue(Contract2 contract, int columnId, boolean withTooltip) {
        Column column = TickerColumns.INSTANCE.byId(columnId);
        if (column == null || Contract2.isInvalid(contract)) {
            return null;
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        Object shown = column.formatValue(row);
        String text = shown == null ? "" : shown.toString();
        double number = numberOf(column.getValue(row), text);
        String tooltip = withTooltip ? column.getRowTooltip(row) : null;
        return new ColumnValue(contract, columnId, text, tooltip, false, false, false, false, false, 0, number, text,
                !text.isEmpty());
    }

    /** The number of a cell: the raw value when it is one, else the shown text read as a number. */
    private static double numberOf(Object raw, String text) {
        if (raw instanceof Number) {
            return ((Number) raw).doubleValue();
        }
        String digits = text.replace(",", "").replace("%", "").trim();
        try {
            return digits.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }
}
