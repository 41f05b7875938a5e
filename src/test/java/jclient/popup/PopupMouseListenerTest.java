package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jtoolbar.ToolbarButton;

/** A mouse release in the button strip over a popup menu closes the menu, unless it came from a toolbar entry. */
class PopupMouseListenerTest {

    private final JFrame frame = new JFrame();
    private final JPopupMenu menu = new JPopupMenu();
    private final JButton buy = new JButton("Buy");
    private PopupMenuOverlay overlay;
    private ToolbarButton entry;

    @AfterEach void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            menu.setVisible(false);
            frame.dispose();
        });
    }

    private void open() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.setBounds(100, 200, 400, 300);
            frame.setVisible(true);
            menu.add(new JMenuItem("Close position"));
            overlay = new PopupMenuOverlay(menu);
            entry = new ToolbarButton(new AbstractAction("Sell") {
                @Override public void actionPerformed(java.awt.event.ActionEvent e) { menu.setName("sold"); }
            }, (feature.selector.SelectorKind) null);
            overlay.addItem(buy, Color.WHITE, Color.BLUE);
            overlay.addItem(entry, Color.WHITE, Color.RED);
            menu.show(frame.getContentPane(), 50, 100);
        });
        for (int i = 0; i < 3; i++) SwingUtilities.invokeAndWait(() -> { });
    }

    private static MouseEvent event(Component source, int id) {
        return new MouseEvent(source, id, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void aReleaseInTheStripClosesTheMenu() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            JRootPane root = SwingUtilities.getRootPane(buy);
            assertTrue(menu.isVisible());
            root.dispatchEvent(event(root, MouseEvent.MOUSE_RELEASED));
            assertFalse(menu.isVisible());
        });
    }

    @Test
    void enteringTheStripLeavesOnlyTheMenuSelected() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.MenuSelectionManager manager = javax.swing.MenuSelectionManager.defaultManager();
            JMenuItem item = (JMenuItem) menu.getComponent(0);
            manager.setSelectedPath(new javax.swing.MenuElement[] { menu, item });
            JRootPane root = SwingUtilities.getRootPane(buy);
            root.dispatchEvent(event(root, MouseEvent.MOUSE_ENTERED));
            assertArrayEquals(new javax.swing.MenuElement[] { menu }, manager.getSelectedPath());
            assertFalse(item.isArmed());
        });
    }

    @Test
    void aReleaseOnAToolbarEntryKeepsTheMenuButNotOnAPlainButton() throws Exception {
        open();
        SwingUtilities.invokeAndWait(() -> {
            java.awt.event.MouseAdapter handler = PopupMenuOverlay.mouseHandlerOf(overlay);
            handler.mouseReleased(event(entry.getButton(), MouseEvent.MOUSE_RELEASED));
            assertTrue(menu.isVisible(), "the toolbar entry's own button");
            handler.mouseReleased(event(entry, MouseEvent.MOUSE_RELEASED));
            assertFalse(menu.isVisible(), "the entry itself is not its button");
        });
    }
}
