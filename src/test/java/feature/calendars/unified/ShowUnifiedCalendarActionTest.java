/*
 * Checks that ShowUnifiedCalendarAction opens a calendar window only while the calendar feature is
 * enabled. On the event thread it records the visible calendar windows, performs the action with
 * the feature off and then on, and compares the windows afterwards. In finally, whatever the
 * outcome, the feature flag is restored and every window the test opened is disposed.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.SwingUtilities;
import jclient.ClientContext;
import org.junit.jupiter.api.Test;
import trader.tab.ActivatableContainer;

/** The calendar action: opens a calendar window while the calendar feature is on, nothing while it is off. */
class ShowUnifiedCalendarActionTest {

    /** The visible calendar windows (other tests' windows may open meanwhile). */
    private static List<ActivatableContainer> openContainers() {
        // Walks all of the application's windows and keeps the visible containers whose tab is a
        // calendar tile.
        List<ActivatableContainer> open = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            if (w instanceof ActivatableContainer && w.isVisible()
                    && ((ActivatableContainer) w).getTab() instanceof UnifiedCalendarTile) {
                open.add((ActivatableContainer) w);
            }
        }
        return open;
    }

    @Test
    void theWindowOpensOnlyWhileTheCalendarIsEnabled() throws Exception {
        ClientContext client = ClientContext.getInstance();
        // The flag is saved so the finally block can put it back for later tests.
        boolean wasEnabled = client.getFeatures().isEnabled("calendar");
        SwingUtilities.invokeAndWait(() -> {
            List<ActivatableContainer> before = openContainers();
            try {
                client.getFeatures().setEnabled("calendar", false);
                assertFalse(ShowUnifiedCalendarAction.INSTANCE.isEnabled(null));
                ShowUnifiedCalendarAction.INSTANCE.perform(client, null);
                assertEquals(before, openContainers(), "disabled: nothing opens");

                client.getFeatures().setEnabled("calendar", true);
                assertTrue(ShowUnifiedCalendarAction.INSTANCE.isVisible(null));
                ShowUnifiedCalendarAction.INSTANCE.perform(client, null);
                List<ActivatableContainer> opened = openContainers();
                // Removing the windows that were open before leaves only those opened by this
                // call: exactly one, at the default size.
                opened.removeAll(before);
                assertEquals(1, opened.size());
                assertEquals(ShowUnifiedCalendarAction.DEFAULT_SIZE, opened.get(0).getSize());
            } catch (Exception e) {
                fail(e);
            } finally {
                client.getFeatures().setEnabled("calendar", wasEnabled);
                List<ActivatableContainer> opened = openContainers();
                opened.removeAll(before);
                // Disposes only the windows this test opened, so windows from other tests are left
                // open.
                opened.forEach(Window::dispose);
            }
        });
    }
}
