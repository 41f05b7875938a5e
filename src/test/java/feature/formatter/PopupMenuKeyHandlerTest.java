package feature.formatter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The date format page's "unique or same as parent" menu button opens its menu from the keyboard with the down arrow or space. */
class PopupMenuKeyHandlerTest {

    private JFrame frame;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (frame != null) frame.dispose(); });
    }

    private static JButton menuButton(Container root) {
        for (Component c : root.getComponents()) {
            if (c instanceof JButton b && handler(b) != null) return b;
            if (c instanceof Container inner) {
                JButton b = menuButton(inner);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static PopupMenuKeyHandler handler(JButton button) {
        for (KeyListener l : button.getKeyListeners()) if (l instanceof PopupMenuKeyHandler h) return h;
        return null;
    }

    private static boolean opensOn(JButton button, int key) {
        JPopupMenu menu = handler(button).menu;
        menu.setVisible(false);
        button.dispatchEvent(new KeyEvent(button, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
        boolean open = menu.isVisible();
        menu.setVisible(false);
        return open;
    }

    @Test
    void downArrowAndSpaceOpenTheFormatChoiceMenuOtherKeysDoNot() throws Exception {
        boolean[] out = new boolean[5];
        SwingUtilities.invokeAndWait(() -> {
            DateFormatPanel panel = new DateFormatPanel(DateFormatType.LAST_TRADING_DAY);
            frame = new JFrame();
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
            JButton button = menuButton(panel);
            assertNotNull(button, "a follower type has the format choice button");
            assertEquals(2, handler(button).menu.getComponentCount(), "unique format and same as parent");
            out[0] = opensOn(button, KeyEvent.VK_DOWN);
            out[1] = opensOn(button, KeyEvent.VK_SPACE);
            out[2] = opensOn(button, KeyEvent.VK_UP);
            out[3] = opensOn(button, KeyEvent.VK_ENTER);
            frame.setVisible(false);
            out[4] = opensOn(button, KeyEvent.VK_DOWN); // a hidden page opens no menu
        });
        assertTrue(out[0], "down arrow");
        assertTrue(out[1], "space");
        assertFalse(out[2], "up arrow");
        assertFalse(out[3], "enter");
        assertFalse(out[4], "hidden");
    }
}
