package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.grouping.GroupingPage;
import jclient.page.grouping.PositionGroupFactory;
import jcolumn.sort.SortDirection;
import jfix.ColumnFilter;
import talrenex.DataRow;
import talrenex.ExecutionRows;

/** Positions grouped by last trade date: rows of a grouping page key by their contract's latest execution, newest group first. */
class TradeDateTest {

    private static final PositionGroupFactory FACTORY = new PositionGroupFactory();
    private final ExecutionRows executions = ClientContext.getInstance().tradeData().executions();
    private final List<DataRow> added = new ArrayList<>();
    private final GroupingPage page = new GroupingPage("Positions");

    @AfterEach
    void remove() {
        added.forEach(executions::remove);
    }

    private void trade(Contract2 contract, String date) {
        DataRow row = new DataRow();
        row.setExecId("td-" + added.size());
        row.setContract(contract);
        row.setTradeDate(date);
        executions.add(row);
        added.add(row);
    }

    private static Contract2 future(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.FUTURE, "CME", "USD");
    }

    private RowGroup key(Object owner, Contract2 contract) {
        ChangeableRow row = new ChangeableRow(owner);
        row.setContract(contract);
        if (owner == page) {
            row.setRowTable(page);
        }
        return FACTORY.createRowKey(row, contract);
    }

    @Test
    void pageRowsGroupByTheirLatestTradeDateNewestFirst() {
        Contract2 es = future(93001, "ESX"), nq = future(93002, "NQX");
        trade(es, "20250310  09:30:00");
        trade(es, "20250314  10:00:00");
        trade(nq, "20250312");
        RowGroup esKey = key(page, es), nqKey = key(page, nq);
        assertEquals("TradeDate 20250314", esKey.toString());
        assertEquals("TradeDate 20250312", nqKey.toString());
        RowGroup untraded = key(page, future(93003, "YMX"));
        assertEquals("TradeDate 20000101", untraded.toString());

        List<RowGroup> groups = new ArrayList<>(List.of(untraded, nqKey, esKey));
        groups.sort(new DefaultRowGroupKeyComparator(SortDirection.ASCENDING));
        assertEquals(List.of(esKey, nqKey, untraded), groups);
        groups.sort(new DefaultRowGroupKeyComparator(SortDirection.DESCENDING));
        assertEquals(List.of(untraded, nqKey, esKey), groups);
    }

    @Test
    void rowsOffAGroupingPageAndStocksShareTheDefaultGroup() {
        Contract2 es = future(93011, "ESY");
        trade(es, "20250314");
        Contract2 stock = new Contract2(93012, "IBMY", ColumnFilter.STOCK, "SMART", "USD");
        trade(stock, "20250314");
        RowGroup offPage = key(new Object(), es), stockKey = key(page, stock);
        assertEquals("TradeDate 20000101", offPage.toString());
        assertEquals(offPage, stockKey);
        assertEquals(0, offPage.compare(stockKey, SortDirection.ASCENDING, SortDirection.ASCENDING));
        assertNotEquals(offPage, key(page, es));
    }
}
