/*
 * Checks the geometry QuoteColumnPanel gives to label/value pairs. It covers the preferred and
 * minimum sizes, the bounds of each child after doLayout, and that an unpaired last item is left
 * out. Every child is a blank JLabel with a fixed preferred size, so each expected rectangle
 * follows from those sizes and the border insets.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** Label/value rows of the quote details panel: label column as wide as the widest label, values take the rest. */
class TwoColumnLayoutTest {

    private static JLabel sized(int width, int height) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(width, height));
        return label;
    }

    @Test
    void pairsAreLaidOutAsLabelAndValueColumns() {
        QuoteColumnPanel panel = new QuoteColumnPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(2, 3, 4, 5));
        JLabel bidLabel = sized(70, 15);
        JLabel bid = sized(60, 15);
        JLabel askLabel = sized(40, 15);
        JLabel ask = sized(30, 15);
        panel.addComponentPairs(Arrays.<Component>asList(bidLabel, bid, askLabel, ask), false, false);

        // widest label + widest value + insets; heights of the rows summed + insets
        assertEquals(new Dimension(70 + 60 + 3 + 5, 30 + 2 + 4), panel.getPreferredSize());
        assertEquals(panel.getMinimumSize(), panel.getPreferredSize());

        // The height of 100 exceeds the 36 needed; the rows still stack from the top inset at
        // their preferred heights and do not stretch.
        panel.setSize(308, 100);
        panel.doLayout();
        assertEquals(new Rectangle(3, 2, 70, 15), bidLabel.getBounds());
        assertEquals(new Rectangle(73, 2, 230, 15), bid.getBounds()); // 308 - 3 - 5 - 70
        // The second row starts at y = 2 + 15 = 17.
        assertEquals(new Rectangle(3, 17, 70, 15), askLabel.getBounds());
        assertEquals(new Rectangle(73, 17, 230, 15), ask.getBounds());
    }

    @Test
    void rowIsAsTallAsItsTallerSideAndAnOddItemIsDropped() {
        QuoteColumnPanel panel = new QuoteColumnPanel();
        JLabel label = sized(20, 12);
        JLabel value = sized(50, 16);
        JLabel label2 = sized(25, 20);
        JLabel value2 = sized(10, 14);
        panel.addComponentPairs(Arrays.<Component>asList(label, value, label2, value2, sized(500, 500)), false, false);
        assertEquals(4, panel.getComponentCount());
        // With no border, the widest label (25) plus the widest value (50) gives 75. The rows are
        // max(12, 16) = 16 and max(20, 14) = 20 high, giving 36. The dropped 500 by 500 item adds
        // nothing.
        assertEquals(new Dimension(25 + 50, 16 + 20), panel.getPreferredSize());
    }

    @Test
    void eachRowIsPlacedAtItsOwnHeight() {
        QuoteColumnPanel panel = new QuoteColumnPanel();
        JLabel label = sized(20, 12);
        JLabel value = sized(50, 16);
        JLabel label2 = sized(25, 20);
        JLabel value2 = sized(10, 14);
        panel.addComponentPairs(Arrays.<Component>asList(label, value, label2, value2), false, false);
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        // The first row is 16 high because of its value, so the 12-high label is stretched to 16.
        // The second label starts at y = 16 and is 20 high. Both labels are 25 wide, the width of
        // the widest label.
        assertEquals(new Rectangle(0, 0, 25, 16), label.getBounds());
        assertEquals(new Rectangle(0, 16, 25, 20), label2.getBounds());
    }
}
