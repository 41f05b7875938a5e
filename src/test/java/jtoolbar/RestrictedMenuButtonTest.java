package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;
import trader.common.action.SelectionPopupMenu;

/** A toolbar control with a restricted menu: while restricted, its menu is the non-trading selection menu. */
class RestrictedMenuButtonTest {

    /** A menu entry showing its name. */
    private static final class Entry extends AbstractAction implements MouseHandler {
        Entry(String name) { super(name); }
        public void actionPerformed(ActionEvent e) { }
        public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) { return new JMenuItem((String) getValue(NAME)); }
        public Class<? extends HotkeyAction> getHotkeyClass() { return null; }
    }

    private static final AbstractAction RUN = new AbstractAction("Run") {
        public void actionPerformed(ActionEvent e) { }
    };

    @Test
    void theRestrictionDecidesWhichMenuTheControlDropsDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MouseHandler[] entries = { new Entry("Buy"), new Entry("Sell") };

            ClearingFlags restricted = new ClearingFlags(RUN, null, null, entries, false, new MenuRestriction(true));
            JPopupMenu menu = ActionHandler.getPopup(restricted);
            assertTrue(menu instanceof SelectionPopupMenu, "restricted: the non-trading selection menu");
            assertSame(HotkeySelection.RESTRICTED, ((SelectionPopupMenu) menu).getSelection());
            assertTrue(ActionHandler.getSecondaryButton(restricted) instanceof RestrictedMenuButton);
            assertSame(ActionHandler.getSecondaryButton(restricted), restricted.getComponent(1), "the menu button sits beside the primary one");

            ClearingFlags open = new ClearingFlags(RUN, null, null, entries, false, new MenuRestriction(false));
            JPopupMenu own = ActionHandler.getPopup(open);
            assertFalse(own instanceof SelectionPopupMenu);
            assertEquals(2, own.getComponentCount(), "unrestricted: the control's own entries");
            assertEquals("Buy", ((JMenuItem) own.getComponent(0)).getText());
            assertSame(ActionHandler.getSecondaryButton(open), own.getInvoker());
        });
    }
}
