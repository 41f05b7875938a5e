/*
 * Checks that a ServiceHub's trading control follows whether its demo state has credentials, that
 * its market data control follows its live state the same way, and that a connection config it is
 * given is stored on the live state only.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import twslaunch.jclient.login.LoginCredentials;
import twslaunch.jconnection.ConfigEntry;

/** The gateway's two connections: which controls the window offers, and where the connection config goes. */
class ServiceHubTest {

    @Test
    void controlsFollowTheUsersSetOnEachConnection() {
        ServiceHub hub = new ServiceHub();
        assertFalse(hub.hasTradingControl());
        assertFalse(hub.hasMarketDataControl());

        hub.getDemoState().setCredentials(new LoginCredentials("fixuser", "pw"));
        assertTrue(hub.hasTradingControl(), "order routing is controlled through the demo state's user");
        assertFalse(hub.hasMarketDataControl());

        hub.getLiveState().setCredentials(new LoginCredentials("mduser", "pw"));
        assertTrue(hub.hasMarketDataControl());
        hub.getDemoState().setCredentials(null);
        assertFalse(hub.hasTradingControl(), "clearing the user removes the control");
    }

    @Test
    void connectionConfigIsKeptOnTheLiveConnectionOnly() {
        ServiceHub hub = new ServiceHub();
        // The config's name and number play no part here; only identity is checked, with
        // assertSame.
        ConfigEntry config = new ConfigEntry("Primary", 1);
        hub.setConnectionConfig(config);
        assertSame(config, hub.getConnectionConfig());
        assertSame(config, hub.getLiveState().getConfig());
        // This is a reference comparison, so it holds whatever the demo state's config is, null
        // included.
        assertFalse(hub.getDemoState().getConfig() == config);
    }
}
