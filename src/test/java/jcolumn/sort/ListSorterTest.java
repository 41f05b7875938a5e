package jcolumn.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import feature.physicaldelivery.PhysicalDeliveryRow;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.RowCollector;
import jclient.TableRow;
import jfix.ColumnFilter;
import jtable.row.EmptyRow;

/** Sorting a tree list's rows: physical delivery rows, then deliverable ones, then the rest by the column. */
class ListSorterTest {

    private static final Comparator<TableRow> BY_SYMBOL = Comparator.comparing(r -> r.getContract().getSymbol());

    private static OrderRow row(String symbol, ColumnFilter type) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(symbol.hashCode() & 0xffff, symbol, type, "SMART", "USD"));
        return row;
    }

    private static List<String> symbols(List<? extends TableRow> rows) {
        return rows.stream().map(r -> r.getContract().getSymbol()).collect(Collectors.toList());
    }

    @Test
    void deliveryRowsLeadAndTheRestFollowTheColumnOrder() {
        RowCollector<TableRow> rows = new RowCollector<>();
        rows.add(row("ZZ", ColumnFilter.STOCK));
        rows.add(row("GOLD", ColumnFilter.DELIVERABLE));
        rows.add(row("AA", ColumnFilter.STOCK));
        rows.add(new PhysicalDeliveryRow(new Order(new Contract2(77, "SILVER", ColumnFilter.DELIVERABLE, "X", "USD"))));
        rows.add(row("BULLION", ColumnFilter.DELIVERABLE));
        RowCollector<TableRow> sorted = new ListSorter(null).sortRowsWith(rows, BY_SYMBOL);
        assertEquals(List.of("SILVER", "BULLION", "GOLD", "AA", "ZZ"), symbols(sorted));
        assertEquals(5, rows.size(), "the input is left as it was");
    }

    @Test
    void aListHoldingAnEmptyRowIsNotSorted() {
        RowCollector<TableRow> rows = new RowCollector<>();
        rows.add(row("AA", ColumnFilter.STOCK));
        rows.add(new EmptyRow());
        assertNull(new ListSorter(null).sortRowsWith(rows, BY_SYMBOL));
    }
}
