/*
 * Fills a secondaryOfferingsKey depth model with top-of-book quotes, one per instrument, and
 * checks the row order. Bids run from the highest price down and asks from the lowest up. Equal
 * quotes keep their arrival order, and an own order priced at Double.MAX_VALUE sits on top.
 * Cumulative size adds quote sizes row by row and skips own orders, and removeOrder drops the
 * order's row.
 */
package feature.integratedticket.marketdepth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.record.TickSnapshot;

import jfix.ColumnFilter;

import jutils.Quantity;

class QuoteComparatorTest {

    /**
     * Contracts share symbol AAA and currency USD but differ in conid and exchange, so each yields
     * its own row.
     */
    private static Contract2 stock(int conid, String exchange) {
        return new Contract2(conid, "AAA", ColumnFilter.STOCK, exchange, "USD");
    }

    private static void showTop(secondaryOfferingsKey depth, Contract2 instrument, TickSnapshot top) {
        // putIfAbsent keeps an existing entry, so a second top quote for the same instrument does
        // not reset its array.
        secondaryOfferingsKey.quoteMap(depth).putIfAbsent(instrument, new MarketQuote[0]);
        secondaryOfferingsKey.handleTopQuote(depth, instrument, top);
    }

    @Test
    void bidDepthShowsBestPriceFirstWithCumulativeSizes() throws Exception {
        secondaryOfferingsKey depth = new secondaryOfferingsKey("key", false);
        showTop(depth, stock(1, "ARCA"), TickSnapshot.NONE.withBid(10.0, 100));
        showTop(depth, stock(2, "BATS"), TickSnapshot.NONE.withBid(12.0, 50));
        showTop(depth, stock(3, "EDGX"), TickSnapshot.NONE.withBid(11.0, 30));
        // Waits for anything the model queued on the event thread before the rows are read.
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(3, depth.getRowCount());
        assertEquals(12.0, depth.getQuote(0).getPrice());
        assertEquals(11.0, depth.getQuote(1).getPrice());
        assertEquals(10.0, depth.getQuote(2).getPrice());
        // Bid order is 12, 11 and 10, so the cumulative sizes run 50, then 50 + 30 = 80, then 80 +
        // 100 = 180.
        assertEquals(Quantity.of(80L), depth.getQuote(1).getCumulativeSize());
        assertEquals(Quantity.of(180L), depth.getQuote(2).getCumulativeSize());
    }

    @Test
    void askDepthShowsLowestOfferFirst() {
        // true builds the ask side of the depth.
        secondaryOfferingsKey depth = new secondaryOfferingsKey("key", true);
        showTop(depth, stock(1, "ARCA"), TickSnapshot.NONE.withAsk(10.5, 10));
        showTop(depth, stock(2, "BATS"), TickSnapshot.NONE.withAsk(10.1, 20));

        assertEquals(10.1, depth.getQuote(0).getPrice());
        assertEquals(10.5, depth.getQuote(1).getPrice());
    }

    @Test
    void unpricedOwnOrderComesFirstAndEqualPricesKeepArrivalOrder() {
        secondaryOfferingsKey depth = new secondaryOfferingsKey("key", false);
        showTop(depth, stock(1, "ARCA"), TickSnapshot.NONE.withBid(10.0, 100));
        showTop(depth, stock(2, "ARCA"), TickSnapshot.NONE.withBid(10.0, 40));
        Order order = new Order(stock(3, "SMART"));
        order.setQuantity(5);
        order.setPrice(Double.MAX_VALUE);
        depth.addOrder(order);

        assertEquals(3, depth.getRowCount());
        // Row 0 is an OwnOrderQuote that wraps the order object itself.
        assertSame(order, ((OwnOrderQuote) depth.getQuote(0)).getOrder());
        // same price, venue and name: the quote acquired first stays above
        assertEquals(Quantity.of(100L), depth.getQuote(1).getSize());
        assertEquals(Quantity.of(40L), depth.getQuote(2).getSize());
        // own orders are not added to the cumulative size
        assertEquals(Quantity.of(140L), depth.getQuote(2).getCumulativeSize());

        // Removing the order leaves the two ARCA quotes.
        depth.removeOrder(order);
        assertEquals(2, depth.getRowCount());
    }
}
