/*
 * Checks that a popup opened from a table cell closes when focus moves into an unrelated window
 * and stays open otherwise, without the desktop window system having to move focus. A
 * DefaultKeyboardFocusManager subclass reports the component the test chooses as the permanent
 * focus owner. It is installed before each test, and the previous manager and loading icon are
 * restored after. focus() sets that owner and fires a permanentFocusOwner change straight to the
 * listeners on the manager, which include the watcher the popup registered. A plain JDialog owned
 * by another frame is expected to close the popup. The table, a BaseDialog and a dialog owned by
 * the popup are expected to keep it.
 */
package qmor.orders;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jtable.basic.BasicTable;
import jutils.BaseDialog;
import trader.common.IconResource;

/** A popup opened from a table cell closes when focus moves into an unrelated window, and stays for its own ones. */
class FocusWatcherTest {

    private final List<java.awt.Window> windows = new ArrayList<>();
    /**
     * Captured when the test object is built, before install replaces it, so close can put it
     * back.
     */
    private final KeyboardFocusManager previous = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    private Object loadingIcon;
    private Component focused;

    /** Reports the component the test names as the permanent focus owner. */
    private final KeyboardFocusManager manager = new DefaultKeyboardFocusManager() {
        // Returning the field lets a listener that asks the manager see the focus owner the test
        // simulated.
        @Override public Component getPermanentFocusOwner() { return focused; }
    };

    @BeforeEach
    void install() {
        loadingIcon = UIManager.get("icon.loadingLowProfile");
        UIManager.put("icon.loadingLowProfile", new IconResource(new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB))));
        // The manager is installed before any popup is made, so the listener the popup adds is on
        // this manager, where focus() looks for it.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(manager);
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> windows.forEach(java.awt.Window::dispose));
        // The previous manager is restored only after the windows are disposed.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(previous);
        UIManager.put("icon.loadingLowProfile", loadingIcon);
    }

    private BasicTable table;

    /** A shown popup whose anchor sits inside a table of a frame. */
    private ConnectorPopup popupInTable() {
        JFrame frame = new JFrame();
        windows.add(frame);
        table = new BasicTable();
        table.setBounds(0, 0, 300, 60);
        JPanel panel = new JPanel(null);
        panel.add(table);
        JButton anchor = new JButton("More");
        anchor.setBounds(10, 10, 80, 20);
        // The anchor is placed inside the table, so the popup counts as opened from a table.
        table.add(anchor);
        frame.setContentPane(panel);
        frame.setBounds(300, 200, 400, 200);
        frame.setVisible(true);
        ConnectorPopup popup = ConnectorPopup.create(anchor, 4, false, FontType.GLOBAL);
        windows.add(popup);
        JPanel content = new JPanel();
        content.setPreferredSize(new Dimension(200, 100));
        popup.setContentPane(content);
        popup.setVisible(true);
        return popup;
    }

    /** Focus moves to the component: the watcher the popup registered hears it. */
    private void focus(Component c) {
        // The owner is set before the event fires, so a listener that queries the manager sees the
        // new owner.
        focused = c;
        for (PropertyChangeListener l : manager.getPropertyChangeListeners("permanentFocusOwner")) {
            l.propertyChange(new PropertyChangeEvent(manager, "permanentFocusOwner", null, c));
        }
    }

    private JTextField fieldIn(java.awt.Window window) {
        JTextField field = new JTextField();
        ((javax.swing.RootPaneContainer) window).getContentPane().add(field);
        windows.add(window);
        return field;
    }

    @Test
    void focusInAnUnrelatedWindowClosesThePopup() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConnectorPopup popup = popupInTable();
            assertTrue(popup.isVisible());
            JFrame other = new JFrame();
            windows.add(other);
            // A plain dialog owned by an unrelated frame counts as unrelated.
            focus(fieldIn(new javax.swing.JDialog(other)));
            assertFalse(popup.isVisible());
        });
    }

    @Test
    void focusInTheTableItsWindowOrADialogKeepsThePopup() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ConnectorPopup popup = popupInTable();
            focus(table);
            JFrame other = new JFrame();
            windows.add(other);
            // A BaseDialog, even one owned by another frame, keeps the popup open.
            focus(fieldIn(new BaseDialog(other)));
            // A dialog owned by the popup itself keeps it open too.
            focus(fieldIn(new javax.swing.JDialog(popup)));
            assertTrue(popup.isVisible());
        });
    }
}
