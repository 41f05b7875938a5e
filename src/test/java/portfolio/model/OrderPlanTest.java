/*
 * Tests one row of the order plan log against its header. The row must be exactly as long as the
 * header, with each value ending under its column heading. The plan is for a stock with multiplier
 * 100, and it passes Double.MAX_VALUE among its numbers, which leaves the Position Amt cell blank.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.Formatter;
import org.junit.jupiter.api.Test;
import jclient.Instrument2;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The order plan log of a model investment: one row per planned order under a header whose columns line up with it. */
class OrderPlanTest {

    @Test
    void rowLinesUpUnderTheHeaderWithItsOrderValue() {
        Instrument2 c = new Instrument2(963_001, "OPX", ColumnFilter.STOCK, "SMART", "USD");
        c.setMultiplier(100);
        // The order value is computed from the price 2.5, the multiplier 100 and the size 3/1.
        OrderPlan plan = new OrderPlan(77, c, true, '1', new Fraction(3, 1), Double.MAX_VALUE, 2.5);
        StringBuilder sb = new StringBuilder();
        try (Formatter f = new Formatter(sb)) {
            plan.writeRow(f);
        }
        String header = OrderPlan.getHeader();
        String row = sb.toString();
        assertEquals(header.length(), row.length(), header + row);
        // 2.5 x 100 x 3 gives 750.00, which is right-aligned so it ends where its heading ends.
        assertEquals(header.indexOf("Order Value") + "Order Value".length(), row.indexOf("750.00") + "750.00".length(),
                "2.5 x 100 x 3 under its header");
        int amount = header.indexOf("Position Amt");
        assertEquals(" ".repeat("Position Amt".length()), row.substring(amount, amount + "Position Amt".length()),
                "no market price leaves the cell blank");
        assertTrue(row.contains("  2.50 "), row);
        // getHeader returns the same String instance on every call.
        assertSame(header, OrderPlan.getHeader());
    }
}
