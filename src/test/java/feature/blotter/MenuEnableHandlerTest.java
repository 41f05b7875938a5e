package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import feature.destination.Destination2;

/** A selection menu entry is enabled while its destination is available. */
class MenuEnableHandlerTest {

    private static JMenuItem deliver(Boolean available, boolean enabled, boolean visible, boolean hidden) {
        JMenuItem item = new JMenuItem("route");
        item.setEnabled(false);
        Destination2 dest = new Destination2();
        dest.setAvailable(available);
        new MenuEnableHandler(new SelectionState(item), new AtomicBoolean(), enabled, visible, hidden).deliver(dest);
        return item;
    }

    @Test
    void availableDestinationEnablesTheEntry() {
        assertTrue(deliver(Boolean.TRUE, true, true, false).isEnabled());
    }

    @Test
    void unavailableUnknownOrBlockedEntryStaysDisabled() {
        assertFalse(deliver(Boolean.FALSE, true, true, false).isEnabled());
        assertFalse(deliver(null, true, true, false).isEnabled());
        assertFalse(deliver(Boolean.TRUE, false, true, false).isEnabled());
        assertFalse(deliver(Boolean.TRUE, true, false, false).isEnabled());
        assertFalse(deliver(Boolean.TRUE, true, true, true).isEnabled());
    }
}
