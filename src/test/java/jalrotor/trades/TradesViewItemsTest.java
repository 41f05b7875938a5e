/*
 * Checks ShowTradesItem, a combo item that is also a Swing container: which of its parts a point
 * in a list row hits, and how it colours itself for its enabled and highlighted states. The tests
 * reach its parts by child index, with child 0 as the maximize button and child 1 as the part
 * whose foreground is checked.
 */
package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JList;

import trader.common.tag.Tag;

import veldaren.FeatureComboPopup;

import org.junit.jupiter.api.Test;

class TradesViewItemsTest {

    @Test
    void showTradesItemTellsWhichPartOfItWasClicked() {
        ShowTradesItem item = new ShowTradesItem(new Tag("Show trades"), false);
        item.getRendererComponent(Color.BLACK, Color.GRAY, new Font("Dialog", Font.PLAIN, 12), false);
        JList<Object> list = new JList<>();
        // The list is sized by hand so that a point such as x=294 lies inside a 300 pixel wide
        // row, since nothing lays the list out here.
        list.setSize(300, 20);
        JButton maximize = (JButton) item.getComponent(0);

        // A point near the right end (294 of 300) hits the item itself, while x=3 at the far left
        // hits nothing and gives null.
        assertSame(item, item.getItemAt(list, new Point(294, 5)));
        assertNull(item.getItemAt(list, new Point(3, 5)));
        // A point at x equal to the button's preferred width lands on the maximize button, which
        // answers with an item of type CHART_MAXIMIZE_COMBO instead of the item.
        assertEquals(IDaySelectorComboItem$Type.CHART_MAXIMIZE_COMBO,
                item.getItemAt(list, new Point(maximize.getPreferredSize().width, 5)).getItemType());
        // Once the button is hidden, a point near the left edge no longer hits anything.
        maximize.setVisible(false);
        assertNull(item.getItemAt(list, new Point(10, 5)));
    }

    @Test
    void showTradesItemIsDrawnWithItsEnabledStateAndMaximizeHighlight() {
        ShowTradesItem item = new ShowTradesItem(new Tag("Show trades"), false);
        // A new item starts disabled, so setEnabled(true) comes first for the enabled colours
        // checked below.
        assertFalse(item.isEnabled());
        item.setEnabled(true);
        // The value returned, read with get(), is the item itself and not a separate renderer.
        Component drawn = item.getRendererComponent(Color.BLACK, Color.GRAY, new Font("Dialog", Font.PLAIN, 12), false).get();
        assertSame(item, drawn);
        // Unhighlighted, the background takes the second colour passed (GRAY), and child 1 is
        // drawn white instead of the first colour passed.
        assertEquals(Color.GRAY, item.getBackground());
        assertEquals(Color.WHITE, item.getComponent(1).getForeground());
        // True as the last argument switches the background to the popup's highlight colour.
        item.getRendererComponent(Color.BLACK, Color.GRAY, new Font("Dialog", Font.PLAIN, 12), true);
        assertEquals(FeatureComboPopup.HIGHLIGHT_COLOR, item.getBackground());
    }
}
