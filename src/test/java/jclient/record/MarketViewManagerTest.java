/*
 * Checks how MarketViewManager creates, shares, reuses and rebuilds the market and display objects
 * behind each TopView of one contract. Each test builds its own contract from a static counter, so
 * no two tests share a contract number. Markets and displays are read twice to show they are
 * cached per view, and destroy() is shown to drop the cache so the next read creates new ones. The
 * last test compares the order price formatter with the contract's order preset, or with the
 * default formatter when there is no preset.
 */
package jclient.record;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.market.NullSizeDisplay;
import feature.market.PriceDepth;
import jclient.Contract2;
import jclient.TopView;
import jfix.ColumnFilter;
import belvalio.IPriceFormatter;

/** A contract's market view: one live market per top view, rebuilt after destroy, empty or null for views without data. */
class MarketViewManagerTest {

    /**
     * Incremented on every call, so each contract gets the next number.
     */
    private static int conid = 77100;

    private static Contract2 contract() {
        // conid++ returns the old value and the symbol then reads the new one: the first call
        // makes contract 77100 with symbol "MV77101".
        return new Contract2(conid++, "MV" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    @Test
    void eachTopViewKeepsItsOwnMarketAndDestroyRebuildsIt() {
        MarketViewManager view = new MarketViewManager(contract());
        PriceDepth regular = view.getMarket(TopView.REGULAR, KeepAlivePreference.AS_IS);
        assertNotNull(regular);
        assertSame(regular, view.getMarket(), "the plain getter serves the regular market");
        // A generic RFQ view is served by the same object as the regular view.
        assertSame(regular, view.getMarket(TopView.GENERIC_RFQ, KeepAlivePreference.AS_IS), "RFQ views share it");
        PriceDepth frozen = view.getMarket(TopView.FROZEN, KeepAlivePreference.AS_IS);
        PriceDepth snapshot = view.getMarket(TopView.REGULAR_OR_SNAPSHOT, KeepAlivePreference.AS_IS);
        PriceDepth delayed = view.getMarket(TopView.DELAYED_FROZEN, KeepAlivePreference.AS_IS);
        assertNotSame(regular, frozen);
        assertNotSame(regular, snapshot);
        assertNotSame(frozen, delayed);
        assertSame(frozen, view.getMarket(TopView.FROZEN, KeepAlivePreference.AS_IS), "built once, then reused");
        assertSame(snapshot, view.getMarket(TopView.REGULAR_OR_SNAPSHOT, KeepAlivePreference.AS_IS));
        // The NONE view gets the shared EMPTY depth instead of a new one.
        assertSame(PriceDepth.EMPTY, view.getMarket(TopView.NONE, KeepAlivePreference.AS_IS));

        // After destroy every earlier market is replaced, including non-regular ones such as
        // FROZEN.
        view.destroy();
        PriceDepth rebuilt = view.getMarket();
        assertNotNull(rebuilt);
        assertNotSame(regular, rebuilt, "destroy drops the old market; the next read builds a new one");
        assertNotSame(frozen, view.getMarket(TopView.FROZEN, KeepAlivePreference.AS_IS));
    }

    @Test
    void displaysFollowTheTopViewAndNoneShowsNothing() {
        MarketViewManager view = new MarketViewManager(contract());
        assertNotNull(view.getDisplay());
        assertSame(view.getDisplay(), view.getDisplay(TopView.REGULAR, KeepAlivePreference.AS_IS));
        // NONE gets the shared null-size display.
        assertSame(NullSizeDisplay.INSTANCE, view.getDisplay(TopView.NONE, KeepAlivePreference.AS_IS));
        assertNotNull(view.getDisplay(TopView.FROZEN, KeepAlivePreference.AS_IS));
        assertSame(view.getDisplay(TopView.FROZEN, KeepAlivePreference.AS_IS),
                view.getDisplay(TopView.FROZEN, KeepAlivePreference.AS_IS));
        // The contract is a stock, so there is no alternate display.
        assertNull(view.getAltDisplay(KeepAlivePreference.AS_IS), "only an FX size display has an alternate");
    }

    @Test
    void contractWithoutOrderDefaultFormatsOrderPricesByDefault() {
        Contract2 c = contract();
        MarketViewManager view = new MarketViewManager(c);
        // Either the preset's formatter or, when the contract has no preset, the default
        // formatter.
        IPriceFormatter expected = c.getOrderDefault() == null ? IPriceFormatter.DEFAULT : c.getOrderDefault().getPriceFormatter();
        assertNotNull(view.getOrderPriceFormatter());
        assertEquals(expected, view.getOrderPriceFormatter(), "the formatter of the contract's order preset");
        // After resetOrderDefault the formatter is looked up again and comes out equal.
        view.resetOrderDefault();
        assertEquals(expected, view.getOrderPriceFormatter(), "looked up again after a reset");
        assertSame(c.getMarketView(), c.getMarketView(), "a contract creates its view once");
    }
}
