/*
 * Installs the hotkeys of a fresh RebalanceConfig and matches synthetic events against them: a
 * mouse click tagged with a column id, and the popup key with its modifiers. Exactly two hotkeys
 * are expected, so adding one to the config means changing that count here.
 */
package trader.rebalance.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import pelbetec.HotkeyMgr;
import pelbetec.HotkeyMouseEvent;
import pelbetec.JournalToolBar;
import pelbetec.ShowHotkeyPopup;
import pelbetec.ShowPositionsAction;

/** The rebalance window's hotkeys: a click on the positions column shows the positions, the popup key lists the hotkeys. */
class RebalanceHotkeyMgrTest {

    /**
     * A plain label serves as the event source; no window or table is needed.
     */
    private static final JLabel TABLE = new JLabel();

    private static HotkeyMouseEvent click(int clicks, int columnId) {
        // A left-button click at (1, 1) with the given click count, wrapped with the column id.
        return new HotkeyMouseEvent(new MouseEvent(TABLE, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, clicks, false, MouseEvent.BUTTON1), columnId);
    }

    @Test
    void aClickOnThePositionsColumnShowsPositionsAndThePopupKeyListsHotkeys() {
        HotkeyMgr hotkeys = new RebalanceConfig().getHotkeyMgr();
        hotkeys.install();
        assertEquals(2, hotkeys.getHotkeys().size());

        // Only a single click on column id 14 maps to ShowPositionsAction; column 3 and a double
        // click find nothing.
        assertTrue(hotkeys.findAction(click(1, 14)) instanceof ShowPositionsAction);
        assertNull(hotkeys.findAction(click(1, 3)), "other columns show nothing");
        assertNull(hotkeys.findAction(click(2, 14)), "a double click is not the positions hotkey");

        // The key and its modifiers are read from JournalToolBar, so the test follows the popup
        // key set there.
        KeyEvent popupKey = new KeyEvent(TABLE, KeyEvent.KEY_PRESSED, 0L, JournalToolBar.getPopupModifiers(),
                JournalToolBar.getPopupKey(), KeyEvent.CHAR_UNDEFINED);
        assertTrue(hotkeys.find(popupKey).isFor(ShowHotkeyPopup.class));
    }
}
