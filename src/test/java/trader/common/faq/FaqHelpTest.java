/*
 * Tests the FAQ button. Clicking it opens a visible AccountSpecs window owned by the frame,
 * showing the page built from LinkParser's base URL and the link name, and only an Escape key
 * release closes that window. Also checks that a null link gives no button and that installing on
 * the same frame twice leaves one FAQ button in the frame's decorator.
 */
package trader.common.faq;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jfix.LinkParser;
import veldaren.plaf.PanelDecorator;

/** FAQ help: a button on a window opens the page of its link in a help sidecar, closed by Escape. */
class FaqHelpTest {
    /**
     * The frame owns the help window the button opens and is disposed after each test.
     */
    private final JFrame frame = new JFrame();

    @AfterEach
    void close() {
        frame.dispose();
    }

    private static void release(AccountSpecs dialog, int keyCode) {
        // The listeners are called directly with a synthetic release event instead of going
        // through the event queue, so the result can be checked at once.
        KeyEvent event = new KeyEvent(dialog, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : dialog.getKeyListeners()) {
            listener.keyReleased(event);
        }
    }

    @Test
    void buttonOpensTheLinksPageAndEscapeClosesIt() {
        JButton button = FaqButton.createButton(LinkParser.SCANNER);
        frame.getContentPane().add(button);
        frame.pack();
        button.doClick();
        AccountSpecs dialog = null;
        for (Window owned : frame.getOwnedWindows()) {
            if (owned instanceof AccountSpecs && owned.isVisible()) {
                dialog = (AccountSpecs) owned;
            }
        }
        assertEquals(LinkParser.baseUrl(false) + "scanner", AccountSpecs.getCode(dialog));
        release(dialog, KeyEvent.VK_A);
        assertTrue(dialog.isDisplayable(), "other keys leave it open");
        release(dialog, KeyEvent.VK_ESCAPE);
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void aWindowGetsOneFaqButtonAndABlankLinkNone() {
        assertNull(FaqButton.createButton(null));
        assertTrue(FaqButton.installButton(frame, LinkParser.SCANNER));
        // A second install still returns true but adds no second button, as the count below shows.
        assertTrue(FaqButton.installButton(frame, LinkParser.SCANNER));
        assertEquals(1, PanelDecorator.of(frame).getButtons().stream().filter(b -> b instanceof FaqButton).count());
    }
}
