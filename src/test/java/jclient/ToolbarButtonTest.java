package jclient;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.ScaleFactor;
import feature.font.FontRegistry;
import feature.font.FontType;

/** A main toolbar button takes the toolbar font now and again whenever the user resizes it. */
class ToolbarButtonTest {

    @Test
    void theButtonFollowsTheToolbarFontSize() throws Exception {
        FontRegistry fonts = FontRegistry.getInstance();
        int before = FontType.MAIN_TOOLBAR.getFontSize();
        ToolbarButton[] button = new ToolbarButton[1];
        try {
            SwingUtilities.invokeAndWait(() -> button[0] = new ToolbarButton());
            assertEquals(before, button[0].getFont().getSize());
            assertNotSame(ScaleFactor.NULL, ToolbarButton.scaleFactorOf(button[0]));

            fonts.setFontSize(FontType.MAIN_TOOLBAR, before + 5);
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(before + 5, button[0].getFont().getSize());
        } finally {
            fonts.setFontSize(FontType.MAIN_TOOLBAR, before);
            SwingUtilities.invokeAndWait(() -> { });
        }
    }
}
