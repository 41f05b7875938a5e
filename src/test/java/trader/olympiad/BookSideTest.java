package trader.olympiad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractUtils;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import talnozo.MarketRules;

/** The two sides of an olympiad book: the best price each reads from the product's book, and entries ranked best first within their limits. */
class BookSideTest {

    private static final Pricer CENTS = Pricer.withTick(0.01);

    private static PercentLookup entry(BookSide side, String percent, long time, int index, double limit) {
        PercentLookup e = new PercentLookup(side, "g", "px", 100, jutils.Quantity.parse(percent), limit, Status.ACTIVE, time, index);
        e.resolve(100.0);
        return e;
    }

    private static List<String> ranked(BookSide side, PercentLookup... entries) {
        List<PercentLookup> list = new ArrayList<>(List.of(entries));
        list.sort(side.comparator(CENTS));
        List<String> shown = new ArrayList<>();
        list.forEach(e -> shown.add(String.format("%.2f/%d/%d", e.getPrice(), e.getTime(), e.getIndex())));
        return shown;
    }

    private static Contract2 product(TickSnapshot quote, MarketRules rules) {
        Contract2 c = new Contract2(new ContractUtils(ClientContext.getInstance(), 7, ColumnFilter.STOCK), 7, null);
        c.getQuote().update(TopView.REGULAR, quote);
        c.setMarketRules(rules);
        return c;
    }

    @Test // price, then the older entry, then the lower group index; prices within half a tick are one level
    void asksRankLowestFirstAndBidsHighestFirst() {
        assertEquals(List.of("101.00/0/0", "101.00/1/1", "101.00/1/2", "102.00/0/0"), ranked(BookSide.SELL_SIDE,
            entry(BookSide.SELL_SIDE, "2", 0, 0, Double.MAX_VALUE), entry(BookSide.SELL_SIDE, "1.00001", 1, 2, Double.MAX_VALUE),
            entry(BookSide.SELL_SIDE, "1", 1, 1, Double.MAX_VALUE), entry(BookSide.SELL_SIDE, "1", 0, 0, Double.MAX_VALUE)));
        assertEquals(List.of("99.00/0/0", "98.00/0/0"), ranked(BookSide.BUY_SIDE,
            entry(BookSide.BUY_SIDE, "2", 0, 0, Double.MAX_VALUE), entry(BookSide.BUY_SIDE, "1", 0, 0, Double.MAX_VALUE)));
    }

    @Test
    void askKeepsAtOrAboveItsFloorAndBidAtOrBelowItsCap() {
        PercentLookup ask = entry(BookSide.SELL_SIDE, "1", 0, 0, Double.MAX_VALUE);
        assertTrue(BookSide.SELL_SIDE.withinLimit(101.0, ask, CENTS));
        assertFalse(BookSide.SELL_SIDE.withinLimit(101.5, ask, CENTS));
        assertTrue(BookSide.SELL_SIDE.withinLimit(Double.MAX_VALUE, ask, CENTS), "no floor");
        PercentLookup bid = entry(BookSide.BUY_SIDE, "1", 0, 0, Double.MAX_VALUE);
        assertTrue(BookSide.BUY_SIDE.withinLimit(99.0, bid, CENTS));
        assertFalse(BookSide.BUY_SIDE.withinLimit(98.5, bid, CENTS));
    }

    @Test // the ask side rounds down by the product's rules; the bid side of a closed product reads its book as it is
    void bestPriceIsTheProductsOwnQuote() {
        MarketRules nickels = new MarketRules(1, "N", new double[][] {{0, 0.05}}, 2, 0, 1, false);
        TickSnapshot quote = TickSnapshot.NONE.withLast(10.57, 100);
        assertEquals(10.55, BookSide.SELL_SIDE.bestPrice(product(quote, nickels)), 1e-9);
        assertEquals(10.57, BookSide.BUY_SIDE.bestPrice(product(quote, nickels)), 1e-9);
    }

    @Test
    void productWithoutAQuoteHasNoBestPrice() {
        assertEquals(Double.MAX_VALUE, BookSide.SELL_SIDE.bestPrice(product(TickSnapshot.NONE, MarketRules.DEFAULT)));
        assertEquals(Double.MAX_VALUE, BookSide.BUY_SIDE.bestPrice(product(TickSnapshot.NONE, MarketRules.DEFAULT)));
    }

    @Test // through the rule text: a percent reference gives an entry on the side of its sign; a plain number gives none
    void percentRuleBecomesAnEntryOnTheSideOfItsSign() {
        BookEntry[] entries = BookEntries.splitRules("g:px=1.5%@100(A),px=-2%@50(A);h:px=101.25@10(A)", 1L);
        assertEquals(2, entries.length);
        assertEquals(BookSide.BUY_SIDE, entries[0].getSide());
        assertEquals(1.5, ((PercentLookup) entries[0]).getPercent());
        assertEquals(BookSide.SELL_SIDE, entries[1].getSide());
        assertEquals(50.0, entries[1].getSize());
    }
}
