package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

/**
 * A blotter entry row's pre-configured values: kept by column id, written into the order being
 * made while the session allows pre-configuration, read back from an updated order, and dropped
 * when the settings change.
 */
class PreConfigurationSupportTest {

    private ClientContext previous;
    private ClientContext session;

    @BeforeEach
    void loggedIn() {
        previous = ClientContext.getInstance();
        session = new ClientContext(null);
        session.setLogin("user", List.of(), false);
        ClientContext.install(session);
    }

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void appliesValuesOnlyWhileEnabledAndDropsThemOnConfigChange() {
        TableRow row = new TableRow(new Order(Contract2.EMPTY));
        PreConfigurationSupport support = new PreConfigurationSupport(row);

        // Column 3140 is the total quantity; unknown ids are ignored.
        support.setValue(3140, "250");
        support.setValue(9999, "x");
        assertEquals("250", support.getValue(3140));
        assertNull(support.getValue(9999));

        // The session does not allow pre-configuration: nothing goes into the order.
        support.onConfigUpdated();
        Order order = new Order(Contract2.EMPTY);
        support.setValue(3140, "250");
        support.apply(order);
        assertNull(order.attributes().getTotalQuantity());
        assertFalse(order.getFlags().isPreConfigured());

        // Once the session allows it, the value and the flag are written.
        session.setEnabled("preConfiguration", true);
        support.onConfigUpdated();
        support.setValue(3140, "250");
        support.apply(order);
        assertEquals("250", order.attributes().getTotalQuantity());
        assertTrue(order.getFlags().isPreConfigured());

        // An updated order's values are read back; another row can copy them.
        Order updated = new Order(Contract2.EMPTY);
        updated.attributes().setTotalQuantity("400");
        support.scrapeValues(updated);
        assertEquals("400", support.getValue(3140));
        PreConfigurationSupport other = new PreConfigurationSupport(new TableRow(updated));
        other.copyValuesFrom(support);
        assertEquals("400", other.getValue(3140));

        // A settings change drops the values.
        support.onConfigUpdated();
        assertNull(support.getValue(3140));
    }
}
