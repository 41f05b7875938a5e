/*
 * Tests BlotterComponent against a ClientContext that is installed as the global instance when the
 * test object is built and removed after each test. Pages are built and destroyed on the Swing
 * event thread through invokeAndWait. The second test asks the installed session's market data
 * manager whether a contract is followed, once after the page subscribes to it and once after the
 * page is destroyed.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

/** A page's title in its header and the market data it follows for its rows. */
class BlotterComponentTest {

    /**
     * The page constructors get no context, so the subscription checked below can reach this
     * session only through the instance installed right after this field.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Clears the global instance so that later tests do not see this session.
     */
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void aPageMadeWithANameShowsItInItsHeader() throws Exception {
        SwingUtilities.invokeAndWait(() -> assertEquals("Orders", new BlotterComponent("Orders").getHeaderBar().getTitle()));
    }

    @Test
    void aDestroyedPageStopsTheMarketDataItFollowed() throws Exception {
        Contract2 stock = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        SwingUtilities.invokeAndWait(() -> {
            BlotterComponent page = new BlotterComponent();
            page.subscribe(stock);
            assertTrue(session.getMarketDataManager().isSubscribed(stock));
            page.destroy();
            assertFalse(session.getMarketDataManager().isSubscribed(stock));
        });
    }
}
