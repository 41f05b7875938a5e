package calrelor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.Accounts;
import standin.server.Session;
import standin.server.TradingServer;

/**
 * The gateway's connection check against the stand-in server: it logs in again when the server
 * drops the connection, and not once Stop Market Data has ended the session on purpose.
 */
class GatewayConnectionCheckTest {

    /** The interval of the connection check (ConnectionValidator), with room for a busy machine. */
    private static final long CHECK_MILLIS = 15_000 + 7_000;

    @TempDir
    Path settingsDir;

    private TradingServer server;

    @AfterEach
    void tearDown() throws Exception {
        GatewayTestSupport.closeGateway();
        if (server != null) {
            server.close();
        }
    }

    @Test
    void checkRestoresALostConnectionOnly() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        GatewayTestSupport.submitApiLogin(GatewayTestSupport.startGateway(settingsDir, server.getPort()), "demo", "demo123");
        Session first = awaitLogon(null);
        // The check restores a session it has once seen logged in.
        Thread.sleep(CHECK_MILLIS);

        first.close();
        awaitLogon(first);

        SwingUtilities.invokeAndWait(() -> stopMarketData(GatewayAdapter.getFrame()));
        await(() -> server.getSessions().isEmpty(), "market data session ended on the server");
        Thread.sleep(CHECK_MILLIS);
        assertTrue(server.getSessions().isEmpty(), "no new logon after Stop Market Data: " + server.getSessions());
    }

    /** Waits for the one logged-on session on the server other than the one given. */
    private Session awaitLogon(Session other) throws Exception {
        Session[] found = new Session[1];
        await(() -> {
            for (Session s : server.getSessions()) {
                if (s != other && s.isLoggedOn()) {
                    found[0] = s;
                }
            }
            return found[0] != null;
        }, "a logon on the server");
        return found[0];
    }

    private static void stopMarketData(GatewayFrame frame) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            // The menu lays out its items when it opens.
            menu.setSelected(true);
            menu.setSelected(false);
            for (Component c : menu.getMenuComponents()) {
                if (c instanceof JMenuItem && "Stop Market Data".equals(((JMenuItem) c).getText())) {
                    ((JMenuItem) c).doClick();
                    return;
                }
            }
        }
        throw new AssertionError("no Stop Market Data item");
    }

    /** Waits up to a minute for the condition. */
    private static void await(BooleanSupplier condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), what);
    }
}
