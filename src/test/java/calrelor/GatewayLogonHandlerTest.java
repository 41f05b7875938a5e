/*
 * The tests change process-wide static state: GatewayMode's active and inProcess flags, and
 * GatewayAdapter's frame and API handler. So save() reads both flags by reflection before each
 * test, and reset() writes them back and clears the adapter's frame and handler afterwards. The
 * first test builds handlers with a context supplier returning null and null connection arguments,
 * which is enough to see which API connection each one makes. The second fills a real ApiHandler's
 * market data farm status and calls the status listener through its declared constructor.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ixnorel.EntryFilter;

import jconnection.ApiHandler;
import jconnection.service.ServiceName;

import rallero.AllServiceStatus;

import torviria.GatewayMode;

import twslaunch.jconnection.DisconnectReason;
import twslaunch.jconnection.EventBroker;

/** The gateway session's API connection choice, and the farm status text the status listener puts on the frame. */
class GatewayLogonHandlerTest {

    /** A gateway frame that keeps the status texts it is given instead of showing them. */
    static final class RecordingFrame extends GatewayFrame {
        /**
         * Parallel lists: the i-th text was given together with the i-th status.
         */
        final List<String> texts = new ArrayList<>();
        final List<AllServiceStatus> statuses = new ArrayList<>();

        RecordingFrame() {
            super(null);
        }

        @Override
        public void updateConnectionStatus(IGatewayUserInterface.GatewayConnection conn, String text, AllServiceStatus status) {
            // Only market data farm updates are recorded; updates for every other connection are
            // dropped.
            if (conn == IGatewayUserInterface.GatewayConnection.GATEWAY_MARKET_DATA_FARM) {
                texts.add(text);
                statuses.add(status);
            }
        }
    }

    private boolean wasActive;
    private boolean wasInProcess;

    @BeforeEach
    void save() throws Exception {
        wasActive = modeField("active").getBoolean(null);
        wasInProcess = modeField("inProcess").getBoolean(null);
    }

    @AfterEach
    void reset() throws Exception {
        modeField("active").setBoolean(null, wasActive);
        modeField("inProcess").setBoolean(null, wasInProcess);
        GatewayAdapter.setGatewayFrame(null);
        GatewayAdapter.setApiHandler(null);
    }

    /**
     * getDeclaredField finds the field whatever its access, and setAccessible lets it be read and
     * written. The static fields are reached with a null instance.
     */
    private static Field modeField(String name) throws Exception {
        Field f = GatewayMode.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    void inProcessModeServesApiThroughInProcessConnection() {
        GatewayMode.activate(true);
        GatewayLogonHandler inProcess = new GatewayLogonHandler(() -> null, new EventBroker(), null, null);
        EntryFilter api = inProcess.getApiConnection();
        assertTrue(api instanceof GatewayInProcessConnection);
        assertSame(api, inProcess.getApiConnection());
        assertSame(inProcess, api.getParent());

        // Switched off before the second handler is built; that handler then gets a connection
        // other than the in-process one and reports no API running.
        GatewayMode.activate(false);
        GatewayLogonHandler socket = new GatewayLogonHandler(() -> null, new EventBroker(), null, null);
        assertFalse(socket.getApiConnection() instanceof GatewayInProcessConnection);
        assertFalse(socket.isApiRunning());
    }

    @Test
    void statusListenerWritesFarmGroupsToFrame() throws Exception {
        RecordingFrame frame = new RecordingFrame();
        GatewayAdapter.setGatewayFrame(frame);
        ApiHandler handler = GatewayAdapter.setApiHandler(new ApiHandler());
        handler.getFarmStatus().getMarketDataFarms().connected(new ServiceName("usfarm"));
        handler.getFarmStatus().getMarketDataFarms().disconnected(new ServiceName("eufarm"), DisconnectReason.DISCONNECT_ON_INACTIVITY);
        handler.getFarmStatus().getMarketDataFarms().disconnected(new ServiceName("jpfarm"), DisconnectReason.DISCONNECT_ON_BROKEN_SOCKET);

        Constructor<GatewayStatusListener> c = GatewayStatusListener.class.getDeclaredConstructor();
        c.setAccessible(true);
        GatewayStatusListener listener = c.newInstance();
        listener.servicesChanged();

        // One call yields one text that groups farms by state, joined by two spaces: connected as
        // ON, dropped for inactivity as Inactive, broken socket as OFF. The mixed states give
        // SOME_DISCONNECTED.
        assertEquals(List.of("ON: usfarm  Inactive: eufarm  OFF: jpfarm"), frame.texts);
        assertEquals(List.of(AllServiceStatus.SOME_DISCONNECTED), frame.statuses);
    }
}
