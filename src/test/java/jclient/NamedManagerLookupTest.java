/*
 * Checks that a ClientContext installed as the current session answers name lookups for several
 * managers with objects of the expected types, through its different routes: services(),
 * getServiceRegistry(), getManagers() and getServices(). Each test gets a fresh context that is
 * installed before it and cleared after it, so static lookups such as ModelStore.getInstance() see
 * this context.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import feature.company.PendingRemovals;
import feature.derivatives.DerivativeDispatcher;
import feature.partitions.ModelStore;
import feature.searchablenews.SearchableNewsMgr;

import jclient.action.WebBrowserAction;

/** The managers first-commit parts look up by name are found in the session's services. */
class NamedManagerLookupTest {
    private final ClientContext context = new ClientContext(null);

    /**
     * Installing null afterwards keeps one test's context from leaking into the next test.
     */
    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void theNewsManagerIsMadeOnceForTheSession() {
        SearchableNewsMgr manager = SearchableNewsMgr.lookup(context);
        assertNotNull(manager, "news listeners find the news manager");
        assertSame(context, manager.getContainer(), "the manager works for the session");
        // A second lookup must return the very same object, so the manager is kept for the session
        // rather than made again.
        assertSame(manager, SearchableNewsMgr.lookup(context), "the made manager is kept");
    }

    @Test
    void theHedgerFindsItsDerivativeCaches() {
        assertTrue(context.services().lookup("LightWeightDerivativeRequestManager") instanceof DerivativeDispatcher);
    }

    @Test
    void linksFindTheBrowserManager() throws Exception {
        assertTrue(context.getServiceRegistry().lookup("WebBrowserMgr") instanceof WebBrowserAction);
    }

    @Test
    void rowsFindTheContractDetailsQueryManager() {
        assertTrue(context.getManagers().get("ContractDetailsRowQueryManager") instanceof PendingRemovals);
    }

    @Test
    void partitionUsersFindTheSessionsStore() {
        Object store = context.getServices().getService("PortfolioPartitionMgr");
        assertTrue(store instanceof ModelStore, "the aggregation factory and summary requestor find the store");
        // The static getInstance must return the same store that the session's services hand out,
        // which relies on the install done before each test.
        assertSame(store, ModelStore.getInstance(), "one store for the session");
    }
}
