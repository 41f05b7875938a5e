/*
 * Tests the quote panel's details toggle. Selecting it shows the details panel and sets the
 * QUOTE_DETAILS UI setting, while deselecting hides the panel and clears the setting. With details
 * locked, the panel still follows the toggle but the setting stays as it was. The setting lives in
 * the shared ClientContext, so each test first sets it to false, and the saved value is written
 * back afterwards.
 */
package trader.common.quote;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.UISettingEnum;
import jclient.ClientContext;

/** The quote panel's details toggle: it shows or hides the details and, unless locked, saves the choice. */
class StateChangeListenerTest {

    /**
     * Read when the test instance is built, before any test writes the setting; restore writes
     * this value back.
     */
    private final boolean saved = setting();

    private static boolean setting() {
        return ClientContext.get().getSettings().getUISettings().isSet(UISettingEnum.QUOTE_DETAILS);
    }

    @AfterEach
    void restore() {
        ClientContext.get().getSettings().getUISettings().set(UISettingEnum.QUOTE_DETAILS, saved);
    }

    @Test
    void toggleShowsAndHidesDetailsAndSavesTheChoice() throws Exception {
        // Starting from false, the panel opens with its details hidden, so the first selection is
        // a real change.
        ClientContext.get().getSettings().getUISettings().set(UISettingEnum.QUOTE_DETAILS, false);
        SwingUtilities.invokeAndWait(() -> {
            QuotePanel panel = new QuotePanel();
            JToggleButton toggle = QuotePanel.getDetailsToggle(panel);
            assertFalse(panel.getDetailsPanel().isVisible());
            // setSelected on the event thread fires the toggle's listeners synchronously, so
            // visibility and the setting are already updated when they are checked.
            toggle.setSelected(true);
            assertTrue(panel.getDetailsPanel().isVisible());
            assertTrue(setting());
            toggle.setSelected(false);
            assertFalse(panel.getDetailsPanel().isVisible());
            assertFalse(setting());
        });
    }

    @Test
    void lockedDetailsFollowTheToggleButLeaveTheSettingAlone() throws Exception {
        ClientContext.get().getSettings().getUISettings().set(UISettingEnum.QUOTE_DETAILS, false);
        SwingUtilities.invokeAndWait(() -> {
            QuotePanel panel = new QuotePanel();
            // Locked before the toggle moves, so the setting remains false afterwards.
            panel.setDetailsLocked(true);
            QuotePanel.getDetailsToggle(panel).setSelected(true);
            assertTrue(panel.getDetailsPanel().isVisible());
            assertFalse(setting(), "locked: setting kept");
        });
    }
}
