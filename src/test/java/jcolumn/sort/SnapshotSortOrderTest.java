package jcolumn.sort;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;

/** Sorting a market data table by a column whose cells show formatted numbers: the rows go by the numbers, rows without one last. */
class SnapshotSortOrderTest {

    private static int conid = 67_100;

    private static TickerColumn column(int id) {
        TickerColumn column = (TickerColumn) TickerColumns.INSTANCE.findById(id).copy();
        column.initialize(ClientContext.getInstance(), new Layout(), id);
        return column;
    }

    @SuppressWarnings("unchecked")
    private static List<OrderRow> sorted(TickerColumn column, List<OrderRow> rows) {
        List<OrderRow> out = new ArrayList<>(rows);
        out.sort((Comparator<Object>) column.comparatorFor(null));
        return out;
    }

    private static ChildOrder quote(TickSnapshot quote) {
        int id = conid++;
        ContractUtils details = new ContractUtils(ClientContext.getInstance(), id, ColumnFilter.STOCK);
        Contract2 c = new Contract2(details, id, null);
        details.update("Q " + id, null, null, null, List.of(c));
        c.getMarketData().update(TopView.REGULAR, quote);
        c.getMarketBook().getMarketData().setActive(true); // the table's subscription is live
        ChildOrder row = new ChildOrder(SnapshotSortOrderTest.class);
        row.setContract(c);
        return row;
    }

    @Test
    void aPriceColumnSortsByThePricesNotTheirText() {
        TickerColumn bid = column(4);
        ChildOrder ten = quote(TickSnapshot.NONE.withBid(10.5, 1)), nine = quote(TickSnapshot.NONE.withBid(9.5, 1));
        ChildOrder none = quote(TickSnapshot.NONE.withAsk(11, 1)), hundred = quote(TickSnapshot.NONE.withBid(100, 1));
        assertEquals(List.of(nine, ten, hundred, none), sorted(bid, List.of(ten, none, hundred, nine)));
    }

    @Test
    void theLendSizeColumnSortsByTheLendSize() {
        TickerColumn lend = column(424);
        ChildOrder big = quote(TickSnapshot.NONE.withAsk(11, 700)), small = quote(TickSnapshot.NONE.withAsk(11, 5));
        assertEquals(List.of(small, big), sorted(lend, List.of(big, small)));
    }
}
