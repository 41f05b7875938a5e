/*
 * Tests Hotkey matching and text. A key hotkey matches a press only on its own code with exactly
 * its modifiers, and a mouse button flag is ignored. An unassigned key and a mouse hotkey match no
 * key press and have no key stroke. The key text names the modifiers joined by "+" to the key, or
 * a click or double click for mouse hotkeys.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class HotkeyTest {

    /**
     * One anonymous action subclass is shared by every hotkey, so isFor compares against its
     * class.
     */
    private static final HotkeyAction ACTION = new HotkeyAction("testHotkey", false) { };

    private static KeyEvent press(int code, int modifiers) {
        // A press event built from a fresh panel with time zero and no key character.
        return new KeyEvent(new JPanel(), KeyEvent.KEY_PRESSED, 0L, modifiers, code, KeyEvent.CHAR_UNDEFINED);
    }

    @Test
    void keyMatchesOnItsCodeAndExactModifiersIgnoringMouseButtons() {
        Hotkey hotkey = new Hotkey(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, ACTION);
        // The mouse button bit does not stop a match.
        assertTrue(hotkey.matches(press(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK)));
        // An extra Shift stops the match, so the modifiers must be equal, not merely contain Ctrl.
        assertFalse(hotkey.matches(press(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)));
        assertFalse(hotkey.matches(press(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK)));
        assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK), hotkey.getKeyStroke());
        assertTrue(hotkey.isFor(ACTION.getClass()));
    }

    @Test
    void unassignedOrMouseHotkeysMatchNoKey() {
        // An unassigned key matches nothing, has empty text and has a null key stroke.
        Hotkey none = new Hotkey(KeyEvent.VK_UNDEFINED, 0, ACTION);
        assertFalse(none.matches(press(KeyEvent.VK_UNDEFINED, 0)));
        assertEquals("", none.getKeyText());
        assertNull(none.getKeyStroke());

        // The five-argument form builds a mouse hotkey; the key text checks below show its first
        // argument is the click count, for example 2 gives "Double click".
        Hotkey click = new Hotkey(2, 0, false, 7, ACTION);
        // A key press whose code equals the click count still does not match a mouse hotkey.
        assertFalse(click.matches(press(2, 0)));
        assertNull(click.getKeyStroke());
    }

    @Test
    void keyTextNamesModifiersAndKeyOrClick() {
        Hotkey key = new Hotkey(KeyEvent.VK_B, InputEvent.CTRL_DOWN_MASK, ACTION);
        // The expected text is built from AWT's own modifier and key names, so it matches in any
        // locale.
        assertEquals(InputEvent.getModifiersExText(InputEvent.CTRL_DOWN_MASK) + "+" + KeyEvent.getKeyText(KeyEvent.VK_B),
                key.getShortcut().toDisplayString());
        assertEquals("Double click", new Hotkey(2, 0, false, 0, ACTION).getKeyText());
        assertEquals(InputEvent.getModifiersExText(InputEvent.SHIFT_DOWN_MASK) + "+Click",
                new Hotkey(1, InputEvent.SHIFT_DOWN_MASK, false, 0, ACTION).getKeyText());
    }
}
