/*
 * Drives the AwayPtaManager of a fresh ClientContext. Executions are added to the session's trade
 * data, the hotkey handler runs on the event thread, and the window the manager exposes is
 * inspected. The instance initializer installs the context for each test. The context is removed
 * afterwards, once any open window has been disposed.
 */
package feature.awaypta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.FixMessageBase;
import jfix.ProxyMessage;
import talrenex.DataRow;
import talrenex.FixMessage;

/** The away PTA hotkey: opens one window lazily, refreshes it, and forgets it once it is closed. */
class AwayPtaManagerTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    /**
     * Field initializers and the initializer block run in textual order, so the context is
     * installed before its manager is fetched.
     */
    private final AwayPtaManager manager = session.features().awayPtaManager();

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposing on the event thread stops a window left open by a failed assertion from
            // carrying into the next test.
            if (manager.getWindow() != null) ((AwayPtaWindow) manager.getWindow()).dispose();
        });
        ClientContext.install(null);
    }

    private void execution(String execId, int orderId) {
        // a filled execution report as the server sends it
        String fix = "17=" + execId + FixMessageBase.SEPARATOR + "37=" + orderId + FixMessageBase.SEPARATOR + "39=2" + FixMessageBase.SEPARATOR;
        session.tradeData().executions().add(new DataRow(new FixMessage(new ProxyMessage(fix), false)));
    }

    @Test
    void theHotkeyOpensOneWindowThatRefreshesAndIsForgottenWhenClosed() throws Exception {
        // Calling refresh before any hotkey must not create a window.
        manager.refresh();
        assertNull(manager.getWindow(), "nothing to refresh before the first hotkey");
        execution("E1", 7);
        SwingUtilities.invokeAndWait(() -> manager.onHotkeySelect(null));
        // Flushes event-thread work the hotkey queued, so the window and its rows are complete
        // before they are read.
        SwingUtilities.invokeAndWait(() -> { });
        AwayPtaWindow window = (AwayPtaWindow) manager.getWindow();
        assertTrue(window.isVisible());
        assertEquals(1, window.model.getRowCount());

        execution("E2", 8);
        SwingUtilities.invokeAndWait(() -> manager.onHotkeySelect(null));
        SwingUtilities.invokeAndWait(() -> { });
        // The second hotkey reuses the existing window instead of opening another.
        assertSame(window, manager.getWindow());
        assertEquals(2, window.model.getRowCount(), "the second hotkey reloads the rows");

        SwingUtilities.invokeAndWait(window::dispose);
        SwingUtilities.invokeAndWait(() -> { });
        // Disposing the window must clear the manager's reference to it.
        assertNull(manager.getWindow());
    }
}
