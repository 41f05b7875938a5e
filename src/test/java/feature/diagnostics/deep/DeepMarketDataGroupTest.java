package feature.diagnostics.deep;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import app.marketdata.MarketDataType;
import feature.subscription.SubscriptionType;
import jclient.*;
import jfix.ColumnFilter;

/** The deep market data diagnostics tree: one node per contract with depth data, then one per data subscription, rebuilt on each refresh. */
class DeepMarketDataGroupTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void depthContractsFirstThenEachSubscriptionAndNothingStale() {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "ISLAND", "USD");
        session.getContractRegistry().subscribe(ibm, MarketDataType.DEEP);
        session.getContractRegistry().subscribe(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "ISLAND", "USD"), MarketDataType.TOP);
        session.getServices().getSubscriptions().subscribe(ibm, SubscriptionType.DEEP_BOOK);
        DeepMarketDataGroup group = new DeepMarketDataGroup(null);
        group.refresh();
        assertEquals(2, group.getChildCount(), "the top-only contract is not listed");
        assertTrue(group.getChildAt(0).toString().startsWith("IBM@" + ibm.getExchange(true) + "@ "));
        assertEquals("8314/DEEP_BOOK-IBM deep_book", group.getChildAt(1).toString());
        session.getContractRegistry().unsubscribe(ibm, MarketDataType.DEEP);
        group.refresh();
        assertEquals(1, group.getChildCount());
    }
}
