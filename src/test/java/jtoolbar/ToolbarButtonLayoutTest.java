/*
 * Lays out a ToolbarItemComponent that has no menu, and therefore no arrow button, then reads its
 * tool button's bounds at two sizes along with the entry's preferred and minimum sizes. The
 * expected numbers all come from an empty border of 2 top, 3 left, 4 bottom and 5 right around a
 * button preferring 40 by 20 with a minimum of 30 by 18.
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

import org.junit.jupiter.api.Test;

/** A toolbar entry's button filling the entry inside its border, as the entry is resized. */
class ToolbarButtonLayoutTest {

    /**
     * The action does nothing and the icon is null; the cast selects the constructor that takes an
     * Icon.
     */
    private final ToolbarItemComponent entry = new ToolbarItemComponent(new AbstractAction() {
        public void actionPerformed(ActionEvent e) { }
    }, (javax.swing.Icon) null, "Reload");
    private final JButton button = ToolbarButton.getToolButton(entry);

    ToolbarButtonLayoutTest() {
        entry.setBorder(BorderFactory.createEmptyBorder(2, 3, 4, 5));
        button.setPreferredSize(new Dimension(40, 20));
        button.setMinimumSize(new Dimension(30, 18));
    }

    /**
     * Resizes the entry and calls doLayout directly, so no window is needed.
     */
    private Rectangle layout(int width, int height) {
        entry.setSize(width, height);
        entry.doLayout();
        return button.getBounds();
    }

    @Test
    void theButtonTakesAllTheWidthAndHeightInsideTheBorder() {
        assertNull(ToolbarButton.getArrowButton(entry));
        // 108 - 3 - 5 gives a width of 100 and 36 - 2 - 4 a height of 30, placed at the left and
        // top insets.
        assertEquals(new Rectangle(3, 2, 100, 30), layout(108, 36));
        // shrunk below its preferred size it narrows, but keeps its preferred height
        assertEquals(new Rectangle(3, 2, 22, 20), layout(30, 10));
        // Preferred is 40 + 8 by 20 + 6 = 48 by 26, and minimum is 30 + 8 by 18 + 6 = 38 by 24.
        assertEquals(new Dimension(48, 26), entry.getPreferredSize());
        assertEquals(new Dimension(38, 24), entry.getMinimumSize());
    }
}
