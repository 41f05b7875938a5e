/*
 * Checks the menu title that MenuFactory.createTitle builds: it comes disabled, drops any
 * mnemonic, and its preferred width is its text's width in the bold form of its font plus 20 px.
 * The second test changes the text by updateText and setHeaderText and the font by setFont, and
 * the width follows each change. Swing work runs on the event thread through invokeAndWait.
 */
package veldaren.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** HeaderMenuItem: a menu title that cannot be chosen and is as wide as its bold text plus margins. */
class HeaderMenuItemTest {

    /**
     * The reference width comes from a plain JLabel in the bold derivation of the given font; the
     * title is expected to be this plus 20.
     */
    private static int boldWidth(String text, Font font) {
        JLabel label = new JLabel(text);
        label.setFont(font.deriveFont(Font.BOLD));
        return label.getPreferredSize().width;
    }

    @Test
    void titleCannotBeChosenAndSizesToItsBoldText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JMenuItem title = MenuFactory.createTitle("Mode");
            assertFalse(title.isEnabled());
            title.setMnemonic(KeyEvent.VK_M);
            // The mnemonic set just above is not kept: reading it back gives 0.
            assertEquals(0, title.getMnemonic());
            assertEquals(boldWidth("Mode", title.getFont()) + 20, title.getPreferredSize().width);
        });
    }

    @Test
    void newTextOrFontResizesTheTitle() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            HeaderMenuItem title = (HeaderMenuItem) MenuFactory.createTitle("Mode");
            title.updateText("A much longer title text");
            assertEquals(boldWidth("A much longer title text", title.getFont()) + 20, title.getPreferredSize().width);
            Font big = new Font(Font.DIALOG, Font.PLAIN, 30);
            // The width must be worked out again from the new 30 pt font, not from the font used
            // at the last text change.
            title.setFont(big);
            assertEquals(boldWidth("A much longer title text", big) + 20, title.getPreferredSize().width);
            title.setHeaderText("Mode");
            assertEquals(boldWidth("Mode", big) + 20, title.getPreferredSize().width);
        });
    }
}
