package veldaren.plaf.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.Icons;

/** SizedIconButton: the close/dismiss button sizes its icons from its font. */
class SizedIconButtonTest {

    @Test
    void aNewFontRescalesTheIconAndItsHoverIcon() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SizedIconButton button = new SizedIconButton(Icons.DISMISS, Icons.DISMISS_HOVER);
            button.setFont(new Font(Font.DIALOG, Font.PLAIN, 24));
            assertEquals(24, button.getIcon().getIconHeight());
            assertEquals(24, button.getRolloverIcon().getIconHeight());
            assertEquals(24, button.getPressedIcon().getIconHeight());
            button.setFont(new Font(Font.DIALOG, Font.PLAIN, 10));
            assertEquals(10, button.getIcon().getIconHeight());
            assertEquals(10, button.getRolloverIcon().getIconHeight());
        });
    }

    @Test
    void aSwappedIconIsShownAtOnceAndKeptAcrossFontChanges() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SizedIconButton button = new SizedIconButton(Icons.DISMISS);
            button.setFont(new Font(Font.DIALOG, Font.PLAIN, 20));
            button.setButtonIcon(Icons.DISMISS_HOVER);
            assertEquals(20, button.getIcon().getIconHeight());
            button.setFont(new Font(Font.DIALOG, Font.PLAIN, 14));
            assertEquals(14, button.getIcon().getIconHeight());
        });
    }
}
