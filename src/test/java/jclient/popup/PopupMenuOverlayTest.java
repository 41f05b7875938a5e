package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Buttons shown in a strip above a popup menu while it is open, as wide as the menu. */
class PopupMenuOverlayTest {

    private final JFrame frame = new JFrame();
    private final JPopupMenu menu = new JPopupMenu();
    private final JButton buy = new JButton("Buy"), sell = new JButton("Sell");

    @AfterEach void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menu.setVisible(false);
            frame.dispose();
        });
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    private PopupMenuOverlay open() throws Exception {
        PopupMenuOverlay[] overlay = new PopupMenuOverlay[1];
        SwingUtilities.invokeAndWait(() -> {
            frame.setBounds(100, 200, 400, 300);
            frame.setVisible(true);
            menu.add(new JMenuItem("Close position"));
            overlay[0] = new PopupMenuOverlay(menu);
            overlay[0].addItem(buy, Color.WHITE, Color.BLUE);
            overlay[0].addItem(sell, Color.WHITE, Color.RED);
            menu.show(frame.getContentPane(), 50, 100);
        });
        settle();
        return overlay[0];
    }

    @Test
    void buttonsShowAboveTheOpenMenuAndGoWhenItCloses() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            Window strip = SwingUtilities.getWindowAncestor(buy);
            assertTrue(strip.isVisible());
            assertEquals(strip, SwingUtilities.getWindowAncestor(sell));
            assertFalse(buy.isFocusable(), "clicks leave the focus on the menu");
            assertEquals(menu.getWidth(), strip.getWidth());
            assertTrue(strip.getY() + strip.getHeight() <= menu.getLocationOnScreen().y);
            menu.setVisible(false);
        });
        settle();
        SwingUtilities.invokeAndWait(() -> assertFalse(SwingUtilities.getWindowAncestor(buy).isDisplayable(), "the strip is disposed"));
    }
}
