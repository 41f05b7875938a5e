/*
 * The service's connected flag is driven by a DisconnectListener wrapped around it: onConnect sets
 * it and onDisconnect clears it, on a service built from a ClientContext made with null.
 */
package feature.innutshell;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

class InNutshellServiceTest {

    @Test
    void connectedFollowsTheConnection() {
        InNutshellService service = new InNutshellService(new ClientContext(null));
        DisconnectListener listener = new DisconnectListener(service, null);
        listener.onConnect();
        assertTrue(service.isConnected());
        listener.onDisconnect();
        assertFalse(service.isConnected());
    }
}
