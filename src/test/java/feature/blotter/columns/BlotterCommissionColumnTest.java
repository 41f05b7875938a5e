/*
 * Checks the commission column's cell text, its footer total and its editing path. Expected text
 * goes through the same amount formatter the column uses, so the assertions do not depend on its
 * exact format. A cell context subclass records which rows setValue asks to repaint, so a test can
 * see whether an edit was accepted.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jtable.basic.CellContext;
import norrivio.attribs.blotter.Commission;
import org.junit.jupiter.api.Test;

/** The blotter's commission column: each order's commission, the footer total, and a commission typed into the cell. */
class BlotterCommissionColumnTest {

    private static OrderRow row(double commission) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.getAttributes().setCommission(commission);
        return new OrderRow(order);
    }

    /**
     * Builds expected strings with the commission attribute's own formatter rather than hard-coded
     * text.
     */
    private static String fmt(double value) {
        return Commission.INSTANCE.formatAmount(value);
    }

    @Test
    void showsEachCommissionAndTotalsThemInTheFooter() {
        BlotterCommissionColumn column = new BlotterCommissionColumn();
        OrderRow a = row(1.25), b = row(2.5);
        assertEquals(fmt(1.25), column.getValue(a));
        // Double.MAX_VALUE marks a commission that was never entered, and the column shows nothing
        // for it; a row without an order is also blank.
        assertNull(column.getValue(row(Double.MAX_VALUE)), "no commission entered");
        assertNull(column.getValue(new OrderRow((Order) null)));
        // 1.25 + 2.5 = 3.75; an empty list, or a list holding only blank commissions, gives "n/a"
        // rather than zero.
        assertEquals(fmt(3.75), column.getSummary(List.of(a, b)));
        assertEquals("n/a", column.getSummary(List.of()));
        assertEquals(fmt(1.25), column.getSummary(List.of(a, row(Double.MAX_VALUE))), "blank commissions are skipped");
        assertEquals("n/a", column.getSummary(List.of(row(Double.MAX_VALUE))));
    }

    @Test
    void typedCommissionIsKeptAndTheRowRepaintedWhileBadTextChangesNothing() {
        BlotterCommissionColumn column = new BlotterCommissionColumn();
        OrderRow r = row(Double.MAX_VALUE);
        List<Object> repainted = new ArrayList<>();
        // Only fireRowChanged is overridden, so the test counts the repaints the column requests.
        CellContext<Object> context = new CellContext<Object>(null) {
            @Override public void fireRowChanged(Object row) { repainted.add(row); }
        };

        column.setValue(context, r, "4.5");
        assertEquals(4.5, r.getOrder().getCommission());
        assertEquals(List.of(r), repainted);

        // A negative amount is refused: the commission stays at 4.5 and no second repaint is
        // recorded.
        column.setValue(context, r, "-3");
        assertEquals(4.5, r.getOrder().getCommission());
        assertEquals(1, repainted.size());
    }
}
