/*
 * Tests the one-time hint on a quote panel's toggle control. When the panel has the hint enabled
 * and the toggle is enabled, showToggleTip marks the hint as shown in the UI settings. If either
 * is disabled, the mark stays unset. Each run installs a context, resets the mark, and shows the
 * panel in a packed frame that is then disposed.
 */
package trader.common.quote;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The one-time hint on a quote panel's toggles. */
class ToggleTipPopupTaskTest {

    /**
     * One context per test instance, installed as the global by tipShownAfter and removed in
     * tearDown.
     */
    private final ClientContext context = new ClientContext(null);
    private JFrame frame;

    @AfterEach
    void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
        ClientContext.install(null);
    }

    /**
     * Returns the mark after one attempt; resetting it to false first keeps an earlier run in the
     * same test from leaking into the result.
     */
    private boolean tipShownAfter(boolean tipEnabled, boolean toggleEnabled) throws Exception {
        ClientContext.install(context);
        context.getSettings().getUISettings().setToggleTipShown(false);
        SwingUtilities.invokeAndWait(() -> {
            QuotePanel panel = new QuotePanel();
            panel.setToggleTipEnabled(tipEnabled);
            QuotePanel.getToggleControl(panel).setEnabled(toggleEnabled);
            frame = new JFrame();
            frame.add(panel);
            // pack makes the frame displayable and lays out the panel before the tip is requested.
            frame.pack();
            panel.showToggleTip();
        });
        // Disposed in a separate event-thread call before the mark is read.
        SwingUtilities.invokeAndWait(() -> frame.dispose());
        return context.getSettings().getUISettings().isToggleTipShown();
    }

    @Test
    void tipIsShownOnceAndMarkedShown() throws Exception {
        assertTrue(tipShownAfter(true, true));
    }

    @Test
    void noTipWhenPanelDisablesItOrToggleIsDisabled() throws Exception {
        assertFalse(tipShownAfter(false, true));
        assertFalse(tipShownAfter(true, false));
    }
}
