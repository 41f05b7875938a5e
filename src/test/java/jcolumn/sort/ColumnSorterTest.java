package jcolumn.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Comparator;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.blotter.columns.BlotterCrossTypeColumn;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.popup.SortType;
import jfix.ColumnFilter;

/** Sorting a page's rows by a column, across the page or within the selected row's group. */
class ColumnSorterTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static OrderRow row(String symbol) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(symbol.hashCode() & 0xffff, symbol, ColumnFilter.STOCK, "SMART", "USD"));
        return row;
    }

    @Test
    void aGroupSortWithoutASelectedRowKeepsEveryRow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterComponent page = new BlotterComponent();
            page.addRow(row("ZZ"));
            page.addRow(row("AA"));
            page.addRow(row("MM"));
            ColumnSorter sorter = (ColumnSorter) page.getSorter();
            BlotterCrossTypeColumn column = new BlotterCrossTypeColumn();
            page.getTable().setRowSelectionInterval(0, 0);
            sorter.setSort(SortType.ASCENDING, SortType.ASCENDING, page.getRows(), column);
            page.getTable().clearSelection();
            sorter.sort(column, Comparator.comparing((OrderRow r) -> r.getContract().getSymbol()));
            assertEquals(3, page.getRows().size());
            assertEquals("ZZ", page.getRows().get(0).getContract().getSymbol());
        });
    }
}
