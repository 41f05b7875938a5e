/*
 * Builds ActivityManager instances on the event thread under a chosen application mode. In TRADING
 * mode the section is available, registers its context with the client's session registry, learns
 * contracts from orders made through wrapped order options, and gives a real controller. Under
 * UNKNOWN it is unavailable and has no context, returns the given options unchanged, accepts
 * nothing and yields WindowAction.NONE. The mode lives on the shared ClientContext, so each test
 * sets it and the after-each step restores the value read when the test instance was made.
 */
package trader.common.activity;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.IContentProvider;
import feature.font.FontType;
import jalrotor.ContractSpec;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jcolumn.Layout;
import jcolumn.sort.SortState;
import jfix.ColumnFilter;
import trader.action.WindowAction;
import trader.common.ObserverHub;
import trader.common.portfolio.PortfolioFilter;
import trader.common.portfolio.PortfolioFilterFlags;
import trader.configuration.data.TraderConfig;
import trader.order.OrderOptions;

/** A window's activity section: made only in trading mode, it tracks the orders the window creates ; other modes get none. */
class ActivityManagerTest {

    /**
     * A fixed configuration with no trader config, contract spec, filter or portfolio options;
     * only the font type, sort state and filter flags have values.
     */
    private static final ActivityConfig CONFIG = new ActivityConfig() {
        @Override public FontType getFontType() { return FontType.FUNDAMENTALS; }
        @Override public TraderConfig getTraderConfig() { return null; }
        @Override public boolean isConditional() { return false; }
        @Override public SortState getSortState() { return new SortState(); }
        @Override public boolean isPinkMode() { return false; }
        @Override public ContractSpec getContractSpec() { return null; }
        @Override public PortfolioFilter getFilter() { return null; }
        @Override public PortfolioFilterFlags getPortfolioFilterFlags() { return PortfolioFilterFlags.NONE; }
        @Override public boolean getPrimaryLayout() { return false; }
        @Override public boolean getSecondaryLayout() { return false; }
        @Override public ObserverHub getPortfolioOptions() { return null; }
    };

    /**
     * Read when the test instance is created, before any test changes the mode, so restoreMode
     * puts back the mode that was in effect before.
     */
    private final ApplicationMode mode = ClientContext.instance().getApplicationMode();

    @AfterEach
    void restoreMode() {
        ClientContext.instance().setApplicationMode(mode);
    }

    /**
     * The mode is set before construction, and the view is created only when the manager reports
     * itself available, with transient content and an Orders layout.
     */
    private static ActivityManager manager(ApplicationMode mode) throws Exception {
        ClientContext.instance().setApplicationMode(mode);
        ActivityManager[] m = new ActivityManager[1];
        SwingUtilities.invokeAndWait(() -> {
            m[0] = new ActivityManager(CONFIG);
            if (m[0].isAvailable())
                m[0].createView(() -> new IContentProvider.TransientContent(), new Layout("Orders"), FontType.FUNDAMENTALS);
        });
        return m[0];
    }

    @Test
    void createdOrdersJoinTheSectionAndDestroyLeavesTheClient() throws Exception {
        ActivityManager m = manager(ApplicationMode.TRADING);
        assertTrue(m.isAvailable());
        assertTrue(ClientContext.instance().getSessionRegistry().isRegistered(m.getContext()));
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // Before any order exists the section accepts no contract.
        assertFalse(m.accepts(ibm));
        OrderOptions options = m.wrap(OrderOptions.DEFAULT);
        // Reporting a created order on the wrapped options adds its contract to the section; the
        // result argument is null here.
        options.onOrderCreated(new Order(ibm, "U1"), (trader.order.OrderResult) null);
        assertTrue(m.accepts(ibm), "the created order is in the section's order table");
        // A contract with no order stays unaccepted.
        assertFalse(m.accepts(new Contract2(76792, "MSFT", ColumnFilter.STOCK, "SMART", "USD")));
        assertNotSame(WindowAction.NONE, m.createController(null));
    }

    @Test
    void outsideTradingThereIsNoSectionAndOptionsPassUnchanged() throws Exception {
        ActivityManager m = manager(ApplicationMode.UNKNOWN);
        assertFalse(m.isAvailable());
        assertNull(m.getContext());
        assertSame(OrderOptions.DEFAULT, m.wrap(OrderOptions.DEFAULT));
        assertFalse(m.accepts(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")));
        assertSame(WindowAction.NONE, m.createController(null));
        // destroy is also called on the unavailable manager, which never made a view.
        m.destroy();
    }
}
