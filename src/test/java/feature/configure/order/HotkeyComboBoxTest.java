/*
 * Builds a HotkeyComboBox from every AttachedMode value on the Swing event thread. For each mode,
 * the hotkey queries return that mode's own enabled flag and style object; an entry that is not a
 * mode gets false and null.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import pelbetec.order.AttachedMode;

/** The attached-order mode combo tells for each entry whether and how it carries a hotkey. */
class HotkeyComboBoxTest {

    @Test
    void modeEntriesReportTheirOwnHotkeyAndOtherEntriesNone() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HotkeyComboBox combo = new HotkeyComboBox(AttachedMode.VALUES);
            for (AttachedMode mode : AttachedMode.VALUES) {
                assertEquals(mode.isEnabled(), combo.isHotkeyEnabled(mode), mode.name());
                // assertSame requires the mode's own style object, not just an equal one.
                assertSame(mode.getStyle(), combo.getHotkeyStyle(mode), mode.name());
            }
            assertFalse(combo.isHotkeyEnabled("text"));
            assertNull(combo.getHotkeyStyle("text"));
        });
    }
}
