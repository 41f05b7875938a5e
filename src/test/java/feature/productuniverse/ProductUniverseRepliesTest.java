package feature.productuniverse;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.ProxyMessage;

/** The server's product universe replies on the session's connection reach the session's manager. */
class ProductUniverseRepliesTest {
    private final ClientContext context = new ClientContext(null);

    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void aUniverseReplyFillsTheUniverseOfTheManagerTheSessionMade() {
        Connection connection = new Connection("localhost", 1);
        context.setConnection(connection);
        assertNotNull(context.getFeatures().getProductUniverseManager());

        connection.dispatch(new ProxyMessage(0, "6040=198\u00018179=US/STK\u0001167=US/STK\u00018181=10\u00018182=US Stocks\u0001"));

        DefaultUniverseMap map = context.getSettings().getDefaultUniverseSetting().getUniverseMap();
        assertTrue(map.containsKey("US/STK"));
        assertEquals("US Stocks", map.get("US/STK").getName());
    }
}
