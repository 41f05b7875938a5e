/*
 * Checks that the shared ClientContext session registers a performance details window action whose
 * enabled state follows the performanceDetails feature switch. The test flips that switch. The
 * AfterEach hook puts it back and disposes any window that was not open before.
 */
package feature.performance;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ApplicationMode;
import jclient.ClientContext;
import trader.action.WindowAction;

/** Performance details open through the window action the session registers for them, behind their feature switch. */
class PerformanceDetailsWindowActionTest {

    private static final String FEATURE = "performanceDetails";

    private final ClientContext session = ClientContext.getInstance();
    /**
     * Read when the test instance is created, before the test changes the switch, so restore can
     * put the original value back.
     */
    private final boolean wasOn = session.getFeatures().isPerformanceDetailsEnabled();
    /**
     * The windows open before the test, so restore disposes only the ones that appeared during it.
     */
    private final Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));

    @AfterEach
    void restore() throws Exception {
        session.getFeatures().setEnabled(FEATURE, wasOn);
        // Disposal runs on the event thread, and the hook waits for it to finish.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (!before.contains(w)) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void theSessionRegistersTheWindowBehindItsSwitch() {
        WindowAction action = session.getActionRegistry().getWindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE, "", null, ApplicationMode.FINANCIAL_DATA);
        // Compared by identity with NONE, so any registered action passes, whatever its class.
        assertNotSame(WindowAction.NONE, action, "a window action is registered for Performance_Details");
        session.getFeatures().setEnabled(FEATURE, false);
        // The same action object turns off and on again without being fetched anew, so it reads
        // the switch each time.
        assertFalse(action.isEnabled(), "off while performance details are switched off");
        session.getFeatures().setEnabled(FEATURE, true);
        assertTrue(action.isEnabled());
    }
}
