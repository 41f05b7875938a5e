/*
 * Checks how ToolbarButton places its tool button and drop-down arrow inside its insets. The
 * bordered helper fixes the numbers by giving every entry an empty border of 2, 3, 4 and 5 pixels
 * and, when present, a 40 by 20 tool button. The layout helper sizes the entry and lays it out
 * directly, with no window. The first test traces a wide case and a short case; the second builds
 * an entry with no tool button.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;
import trader.action.WindowAction;

/** A toolbar entry's main button and drop-down arrow sharing the entry's width, with a one pixel gap between them. */
class ToolbarLayoutTest {

    /** One entry of the drop-down menu. */
    private static final class Entry extends AbstractAction implements ToolbarMenuEntry {
        /**
         * A minimal menu entry with a plain menu item as its component and no hotkey class; it is
         * enough for the entry to get a drop-down.
         */
        Entry() { super("Entry"); }
        public void actionPerformed(ActionEvent e) { }
        public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) { return new JMenuItem(this); }
        public Class<? extends HotkeyAction> getHotkeyClass() { return null; }
    }

    private static ToolbarButton bordered(ToolbarButton entry) {
        // The insets are top 2, left 3, bottom 4 and right 5, so the inner area is 8 narrower and
        // 6 shorter than the entry.
        entry.setBorder(BorderFactory.createEmptyBorder(2, 3, 4, 5));
        if (ToolbarButton.getToolButton(entry) != null) {
            ToolbarButton.getToolButton(entry).setPreferredSize(new Dimension(40, 20));
        }
        return entry;
    }

    private static void layout(ToolbarButton entry, int width, int height) {
        entry.setSize(width, height);
        entry.doLayout();
    }

    @Test
    void spareWidthIsSharedByTheButtonAndTheArrow() {
        ToolbarButton entry = bordered(new ToolbarButton(null, null, "Orders", "Open orders", new ToolbarMenuEntry[] { new Entry() }, null));
        JButton tool = ToolbarButton.getToolButton(entry), arrow = ToolbarButton.getArrowButton(entry);
        assertEquals(new Dimension(16, 16), arrow.getPreferredSize()); // the arrow's own size
        layout(entry, 108, 36); // 43 spare: 20 to each, the 3 left over split 1 and 2
        // The inner width is 100 and the height 30; 40 plus a 1 pixel gap plus 16 leaves 43 spare,
        // so the tool gets 40+20+1=61 at x 3, and the arrow gets 16+20+2=38 at x 65.
        assertEquals(new Rectangle(3, 2, 61, 30), tool.getBounds());
        assertEquals(new Rectangle(65, 2, 38, 30), arrow.getBounds());
        assertEquals(64, entry.getArrowX()); // where the gap starts
        layout(entry, 60, 10); // 5 short: both shrink, and neither drops below the taller height
        // The inner area is 52 by 4; the tool loses 2 (40 to 38) and the arrow 3 (16 to 13),
        // 38+1+13=52, and both keep height 20 because 4 is below it.
        assertEquals(new Rectangle(3, 2, 38, 20), tool.getBounds());
        assertEquals(new Rectangle(42, 2, 13, 20), arrow.getBounds());
        // The preferred width is 40+16 plus insets 8 = 64, and the height is the taller child, 20,
        // plus insets 6 = 26.
        assertEquals(new Dimension(64, 26), entry.getPreferredSize());
    }

    @Test
    void aLoneArrowTakesTheWholeWidth() {
        // Built through this constructor the entry has no tool button, so bordered skips the
        // preferred-size step.
        ToolbarButton entry = bordered(new ToolbarButton((WindowAction) null, null, "More", new ToolbarMenuEntry[] { new Entry() }, false));
        assertNull(ToolbarButton.getToolButton(entry));
        layout(entry, 51, 30);
        // All of the 43 by 24 inner area, 51-8 by 30-6, goes to the arrow.
        assertEquals(new Rectangle(3, 2, 43, 24), ToolbarButton.getArrowButton(entry).getBounds());
        // The arrow's own 16 by 16 plus insets of 8 and 6.
        assertEquals(new Dimension(24, 22), entry.getPreferredSize());
    }
}
