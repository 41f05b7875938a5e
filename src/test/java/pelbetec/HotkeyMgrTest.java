/*
 * Checks that HotkeyMgr.install prefers a key saved in user preferences over the default, and that
 * reset binds the default key again.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class HotkeyMgrTest {

    @Test
    void resetAfterLoadingTheSavedKeyBindsTheDefaultKeyAgain() {
        HotkeyAction action = new HotkeyAction("hotkeyMgrTestAction", false) { };
        HotkeyMgr mgr = new HotkeyMgr("HotkeyMgrTest");
        mgr.setDefaults(List.of(new Hotkey(KeyEvent.VK_A, 0, action)));
        // Saves key B for the action under the manager's preferences node, as the key code and the
        // modifiers separated by a comma.
        Preferences.userNodeForPackage(HotkeyMgr.class).node("hotkeys").node("HotkeyMgrTest").put("hotkeyMgrTestAction", KeyEvent.VK_B + ",0");
        mgr.install();
        assertEquals(KeyEvent.VK_B, mgr.find(action.getClass()).getKeyCode());
        // After reset the default A is found again, not the B that was loaded from preferences.
        mgr.reset(); // also drops the saved key
        assertEquals(KeyEvent.VK_A, mgr.find(action.getClass()).getKeyCode());
    }
}
