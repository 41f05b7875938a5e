package trader.order.entry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Order entry inputs: the option row whose labels flip their boxes, and fields that act on Enter or Escape. */
class OrderTogglesTest {

    private static void click(Component c) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1, false));
    }

    @Test
    void clickingALabelFlipsItsOwnBox() {
        OrderToggles toggles = new OrderToggles("one", "two", "three", "four");
        assertEquals("three", ((JLabel) toggles.getComponent(5)).getText());
        click(toggles.getComponent(5));
        assertTrue(toggles.isThirdSelected());
        assertFalse(toggles.isFirstSelected() || toggles.isSecondSelected() || toggles.isFourthSelected());

        click(toggles.getComponent(1));
        click(toggles.getComponent(3));
        click(toggles.getComponent(7));
        assertTrue(toggles.isFirstSelected() && toggles.isSecondSelected() && toggles.isFourthSelected());
        click(toggles.getComponent(5));
        assertFalse(toggles.isThirdSelected(), "a second click clears the box again");
    }

    @Test
    void enterOrEscapeReleasedInAFieldRunsItsAction() {
        EntryPanel panel = new EntryPanel();
        JTextField field = new JTextField();
        AtomicInteger runs = new AtomicInteger();
        panel.addActionKey(field, runs::incrementAndGet);
        for (int key : new int[] { KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE, KeyEvent.VK_A }) {
            KeyEvent e = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0L, 0, key, KeyEvent.CHAR_UNDEFINED);
            for (KeyListener l : field.getKeyListeners()) l.keyReleased(e);
        }
        assertEquals(2, runs.get());
    }
}
