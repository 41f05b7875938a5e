/*
 * Checks how the average price column turns order rows into cell text, footer text and a sort
 * order. A price format manager is put into the client's shared data holders before each test and
 * taken out after it. Rows come from the filled helper, which sets only the filled size and the
 * average price on an otherwise plain stock order.
 */
package feature.blotter.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.configure.data_holders.avgprice.AveragePriceFormaterMgr;
import feature.configure.data_holders.avgprice.AveragePriceFormaterMgr$TYPE;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import talnozo.Fraction;

/** The blotter's average price column: each order's average fill price, sorting by it, and the fill-weighted average in the footer. */
class AvgPriceColumnTest {

    /**
     * Each test instance gets its own manager, which register sets up with blotter decimals before
     * adding it under its name.
     */
    private final AveragePriceFormaterMgr formats = new AveragePriceFormaterMgr();

    @BeforeEach void register() {
        formats.setDecimals(AveragePriceFormaterMgr$TYPE.BLOTTER, 2, 4);
        ClientContext.getInstance().getDataHolders().register(AveragePriceFormaterMgr.NAME, formats);
    }

    /**
     * Removing the manager after each test keeps it out of the process-wide holders that later
     * tests use.
     */
    @AfterEach void unregister() {
        ClientContext.getInstance().getDataHolders().unregister(AveragePriceFormaterMgr.NAME);
    }

    private static OrderRow filled(long qty, double avgPrice) {
        Order order = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        order.setFilled(new Fraction(qty));
        order.setAveragePrice(avgPrice);
        return new OrderRow(order);
    }

    @Test
    void footerAveragesFillPricesWeightedByFilledSize() {
        AvgPriceColumn column = new AvgPriceColumn();
        // The unfilled row pairs a zero fill with Double.MAX_VALUE as its price, which the column
        // treats as having no value.
        OrderRow small = filled(100, 10), large = filled(300, 12), unfilled = filled(0, Double.MAX_VALUE);
        assertEquals("10.00", column.extractValue(small));
        assertNull(column.extractValue(unfilled), "no average price yet");
        // The footer weights each price by its filled size: (100 × 10 + 300 × 12) / 400 = 4600 /
        // 400 = 11.50. The unfilled row adds nothing to either sum.
        assertEquals("11.50", column.getSummary(List.of(small, large, unfilled)));
        assertEquals("n/a", column.getSummary(List.of(unfilled)));
        assertEquals("n/a", column.getSummary(List.of()));
    }

    @Test
    void rowsSortByAveragePriceWithUnfilledOnesLast() {
        AvgPriceColumn column = new AvgPriceColumn();
        OrderRow low = filled(5, 9.5), high = filled(5, 101.25), unfilled = filled(0, Double.MAX_VALUE);
        List<Object> rows = new ArrayList<>(List.of(unfilled, high, low));
        // The raw cast lets the column's comparator sort a list of plain objects; null is passed
        // as its argument.
        @SuppressWarnings({"unchecked", "rawtypes"})
        Comparator<Object> order = (Comparator) column.comparatorFor(null);
        rows.sort(order);
        assertEquals(List.of(low, high, unfilled), rows);
    }
}
