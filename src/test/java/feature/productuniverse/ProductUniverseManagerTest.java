package feature.productuniverse;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.*;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.ProxyMessage;

/** The product universe the server sends: which groups it holds, which filters it turns on, and the load waiting for it. */
class ProductUniverseManagerTest {
    private final ClientContext context = new ClientContext(null);
    private final Connection connection = new Connection("localhost", 1);
    private ProductUniverseManager manager;

    @BeforeEach
    void loggedIn() {
        ClientContext.install(context);
        context.setConnection(connection);
        context.setLogin("user", List.of("U1"), false);
        context.getSettings().getDefaultUniverseSetting().setProductUniverseEnabled(true);
        manager = context.getFeatures().getProductUniverseManager();
    }

    @AfterEach
    void uninstall() {
        jclient.AppContext.getInstance().setSwitch("offline", false);
        ClientContext.install(null);
    }

    private void reply(String fields) {
        manager.loadProducts(new ProxyMessage(0, "6040=198\u0001" + fields.replace('|', '\u0001')));
    }

    @Test
    void replyGroupsDecideWhatTheUniverseHolds() {
        reply("8179=US/STK|167=US/STK|8181=10|8182=US Stocks|8179=EU/OPT|167=EU/OPT|8182=EU Options|8179=BAD|8182=No path|");
        DefaultUniverseMap map = context.getSettings().getDefaultUniverseSetting().getUniverseMap();
        assertEquals(2, map.size(), "a group without a path is dropped");
        assertEquals("EU Options", map.get("EU/OPT").getName());
        assertTrue(manager.isUniverseActive(), "an option group turns universe filtering on");
        assertFalse(manager.isGroupsActive(), "no future group: group filtering off");

        assertTrue(manager.isGroupEnabled("US/STK", false));
        assertFalse(manager.isGroupEnabled("JP/STK", false));
        assertTrue(manager.isGroupEnabled(null, true), "no group key passes");
        context.getSettings().getDefaultUniverseSetting().setProductUniverseEnabled(false);
        assertTrue(manager.isGroupEnabled("JP/STK", true), "everything passes while the universe is off");
        assertFalse(manager.isUniverseActive());
    }

    @Test
    void aPendingLoadIsSharedAndCompletedByTheReply() {
        CompletableFuture<Void> load = manager.ensureLoaded();
        assertNotNull(load);
        assertSame(load, manager.ensureLoaded(), "no second request while one is pending");
        reply("8179=US/FUT|167=US/FUT|8181=5|8182=US Futures|");
        assertTrue(load.isDone());
        assertTrue(manager.isGroupsActive(), "a future group turns group filtering on");
        assertNotSame(load, manager.ensureLoaded(), "a finished load is asked again");

        jclient.AppContext.getInstance().setSwitch("offline", true);
        assertNull(manager.ensureLoaded(), "offline: nothing to load");
    }
}
