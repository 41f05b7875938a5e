/*
 * Installs a logged-in client context and reads the payload of the session start request, checking
 * the client details it reports and how the demo and simulated switches set the prod flag and the
 * data string. The request is given only the session start, so the login state it reports comes
 * from the installed context, which is installed before each test and removed after.
 */
package feature.telemetry;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Toolkit;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The request that opens a telemetry session: who the client is and whether the account trades for real. */
class TelemetryRequestStartSessionTest {
    private final ClientContext context = new ClientContext(null);

    @BeforeEach
    void loggedIn() {
        ClientContext.install(context);
        context.setLogin("user", List.of("U1"), false);
    }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    private static JSONObject start(long sessionStart) {
        return new TelemetryRequestStartSession(sessionStart).getPayloadObject();
    }

    @Test
    void aLiveSessionStartsAsAProductionSessionWithItsClientDetails() {
        JSONObject json = start(1_500_000_000L);
        assertEquals("start_session", json.getString("type"));
        assertEquals(1_500_000_000L, json.getLong("sessionStart"));
        // A login with neither demo nor simulated enabled counts as production, 1.
        assertEquals(1, json.getInt("prod"));
        assertEquals(20170309, json.getInt("version"));
        assertEquals(System.getProperty("java.version"), json.getString("javaVersion"));
        // The cpu field joins processor name and speed with a semicolon.
        assertTrue(json.getString("cpu").contains(";"), "processor name and speed");
        // The upper bound is the clock in tenths of a second, which a millisecond value would
        // exceed.
        assertTrue(json.getLong("ccpTime") < System.currentTimeMillis() / 100, "ccp time in seconds");

        // The data string is a comma-separated list of key=value pairs that begins with oe=.
        String data = json.getString("data");
        assertTrue(data.startsWith("oe="), data);
        assertTrue(data.contains(",applicant=0,simu=0,demo=0,"), data);
        java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // screen is the default toolkit size; allScreens is checked only up to its first width.
        assertTrue(data.contains(",screen=" + screen.width + "x" + screen.height + ",allScreens=" + screen.width + "x"), data);
    }

    @Test
    void demoAndPaperSessionsAreNotProduction() {
        // With demo on, prod is 0 and the data holds demo=1.
        context.setEnabled("demo", true);
        JSONObject demo = start(1L);
        assertEquals(0, demo.getInt("prod"));
        assertTrue(demo.getString("data").contains("demo=1"));

        // demo is switched off first so the second request shows the simulated case alone: simu=1
        // with demo=0.
        context.setEnabled("demo", false);
        context.setEnabled("simulated", true);
        JSONObject paper = start(1L);
        assertEquals(0, paper.getInt("prod"));
        assertTrue(paper.getString("data").contains("simu=1,demo=0"));
    }
}
