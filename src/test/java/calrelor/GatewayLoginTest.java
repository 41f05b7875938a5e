/*
 * Each test starts a TradingServer on an OS-chosen port with the single account demo/demo123. It
 * starts the gateway through GatewayTestSupport over a per-test temporary settings folder and
 * submits API logins from the login window. Outcomes are read by polling window visibility and
 * label texts with GatewayTestSupport.await, because the login completes off the test thread.
 * After a refusal, the same login window is reused.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.server.Accounts;
import standin.server.TradingServer;

/**
 * The gateway's login against the stand-in server: a wrong password brings the login window back
 * with the server's refusal; the right one opens the status window, connected, with the API server
 * and the data farms up.
 */
class GatewayLoginTest {

    @TempDir
    Path settingsDir;

    private TradingServer server;

    /**
     * The gateway is closed before the server. The server is closed only if the test got as far as
     * starting it.
     */
    @AfterEach
    void tearDown() throws Exception {
        GatewayTestSupport.closeGateway();
        if (server != null) {
            server.close();
        }
    }

    @Test
    void logsInToTheServerAndShowsTheStatusWindow() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        GatewayLoginFrame login = GatewayTestSupport.startGateway(settingsDir, server.getPort());

        GatewayTestSupport.submitApiLogin(login, "demo", "wrong");
        GatewayTestSupport.await(() -> login.isShowing() && login.getMessagePanel().isShowing(), "login window back with its message");
        assertEquals("Invalid user name or password", GatewayTestSupport.labelTexts(login.getMessagePanel()).get(0));
        // Checked right after the refusal message shows, so the server must have dropped the
        // refused session by then.
        assertTrue(server.getSessions().isEmpty(), "the refused session is closed");

        GatewayTestSupport.submitApiLogin(login, "demo", "demo123");
        GatewayFrame frame = GatewayAdapter.getFrame();
        assertNotNull(frame);
        GatewayTestSupport.await(() -> GatewayTestSupport.labelTexts(frame.getStatusPanel()).contains("ON: ushmds"), "farms reported");
        List<String> status = GatewayTestSupport.labelTexts(frame.getStatusPanel());
        assertTrue(status.contains("ON: usfarm"), status.toString());
        // Index 7 of the status panel's labels, in layout order, is read as the API server's
        // state. Adding or reordering labels in that panel shifts this index.
        GatewayTestSupport.await(() -> GatewayTestSupport.labelTexts(frame.getStatusPanel()).get(7).equals("ON"), "API server up");
        assertTrue(frame.isShowing());
        assertFalse(login.isShowing());
        // The first session in the server's set must belong to the user who logged in.
        assertEquals("demo", server.getSessions().iterator().next().getUser());
    }

    @Test
    void anEmptyPasswordIsRefused() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        GatewayLoginFrame login = GatewayTestSupport.startGateway(settingsDir, server.getPort());

        GatewayTestSupport.submitApiLogin(login, "demo", "");
        GatewayTestSupport.await(() -> login.isShowing() && login.getMessagePanel().isShowing(), "login window back with its message");
        assertEquals("Password missing for user demo", GatewayTestSupport.labelTexts(login.getMessagePanel()).get(0));
        assertFalse(GatewayAdapter.getFrame().isShowing(), "no status window for a refused login");
        assertTrue(login.getLoginButton().isEnabled(), "another login can be tried");
    }
}
