/*
 * Builds a ToolbarButton with two menu entries and clicks its arrow button with doClick. While the
 * button is not displayed, a click leaves the popup closed. Once in a visible frame, a click opens
 * the popup with one component per entry and leaves the arrow neither pressed nor armed, and the
 * next click closes it. The popup is hidden and the frame disposed in finally, so a failed
 * assertion leaves no window open.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

/** A toolbar entry's drop-down arrow: a click opens the menu of its entries below it, the next click closes it. */
class PopupToggleTaskTest {

    /**
     * A no-op menu entry whose component is a JMenuItem for itself, with no hotkey class.
     */
    private static final class Entry extends AbstractAction implements ToolbarMenuEntry {
        Entry(String name) { super(name); }
        public void actionPerformed(ActionEvent e) { }
        public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) { return new JMenuItem(this); }
        public Class<? extends HotkeyAction> getHotkeyClass() { return null; }
    }

    /**
     * doClick(0) clicks without a hold delay. The event queue runs tasks in order, so the empty
     * task queued after the click returns only once the work posted by the click has run.
     */
    private static void click(JButton arrow) throws Exception {
        SwingUtilities.invokeAndWait(() -> arrow.doClick(0));
        SwingUtilities.invokeAndWait(() -> { }); // the toggle runs later on the event thread
    }

    @Test
    void theArrowTogglesTheEntriesMenuWhileShowing() throws Exception {
        // One-element arrays let the lambdas hand back the button and frame created on the event
        // thread.
        ToolbarButton[] entry = new ToolbarButton[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            entry[0] = new ToolbarButton(null, null, "Orders", "Open orders", new ToolbarMenuEntry[] { new Entry("Buy"), new Entry("Sell") }, null);
            frame[0] = new JFrame();
        });
        JButton arrow = ToolbarButton.getArrowButton(entry[0]);
        JPopupMenu menu = ToolbarButton.getPopupMenu(entry[0]);
        try {
            click(arrow); // not on screen yet: nothing opens
            assertFalse(menu.isVisible());

            SwingUtilities.invokeAndWait(() -> {
                frame[0].add(entry[0]);
                frame[0].pack();
                frame[0].setVisible(true);
            });
            click(arrow);
            assertTrue(menu.isVisible());
            // One menu component per entry.
            assertEquals(2, menu.getComponentCount());
            assertFalse(arrow.getModel().isPressed() || arrow.getModel().isArmed(), "the arrow is not left drawn pressed");

            click(arrow);
            assertFalse(menu.isVisible(), "a second click closes the open menu");
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                menu.setVisible(false);
                frame[0].dispose();
            });
        }
    }
}
