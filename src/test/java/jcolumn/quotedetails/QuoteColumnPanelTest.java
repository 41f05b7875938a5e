/*
 * Checks how QuoteColumnPanel lays out label/value pairs and styles their labels.
 * addComponentPairs reads a flat list as label, value, label, value. The label column is as wide
 * as the widest label, and each row is as tall as the taller side of its pair. Values get the
 * width left after the insets and the label column. A later call replaces the earlier children,
 * and the last boolean argument makes each label copy its value's font.
 */
package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import jutils.ColorPalette;

/** The quote details panel: label/value pairs in two columns, labels as wide as the widest, values taking the rest. */
class QuoteColumnPanelTest {

    private static JLabel sized(String text, int width, int height) {
        JLabel label = new JLabel(text);
        label.setPreferredSize(new Dimension(width, height));
        return label;
    }

    @Test
    void pairsAreLaidInRowsWithTheWidestLabelSettingTheLabelColumn() {
        QuoteColumnPanel panel = new QuoteColumnPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(3, 4, 5, 6));
        JLabel bid = sized("Bid size", 60, 16), bidValue = sized("101.25", 70, 16);
        JLabel volume = sized("Vol", 40, 16), volumeValue = sized("2.5M", 30, 12);
        // A fifth, unpaired item is dropped, so its 500 by 500 size must not show up in the
        // preferred size.
        JLabel stray = sized("odd", 500, 500);
        panel.addComponentPairs(List.of(bid, bidValue, volume, volumeValue, stray), false, false);

        assertEquals(4, panel.getComponentCount()); // the odd last item is left out
        // Width 4 + 60 + 70 + 6 = 140 is the left inset, widest label, widest value and right
        // inset. Height 3 + 16 + 16 + 5 = 40, because each row takes its taller side, so the
        // 12-high volume value still gives a 16-high row.
        assertEquals(new Dimension(4 + 60 + 70 + 6, 3 + 16 + 16 + 5), panel.getPreferredSize());
        assertEquals(panel.getPreferredSize(), panel.getMinimumSize());

        panel.setSize(300, 60);
        panel.doLayout();
        assertEquals(new Rectangle(4, 3, 60, 16), bid.getBounds());
        // At width 300 the value column is 300 - 4 - 6 - 60 = 230 wide and starts at x = 4 + 60 =
        // 64.
        assertEquals(new Rectangle(64, 3, 300 - 4 - 6 - 60, 16), bidValue.getBounds()); // values take the rest
        // The second row starts at y = 3 + 16 = 19, directly below the first row.
        assertEquals(new Rectangle(4, 19, 60, 16), volume.getBounds());
        assertEquals(new Rectangle(64, 19, 230, 16), volumeValue.getBounds());
    }

    @Test
    void labelsTakeTheLabelColourAndOnRequestTheirValuesFont() {
        QuoteColumnPanel panel = new QuoteColumnPanel();
        JLabel label = new JLabel("Last");
        JLabel value = new JLabel("12.5");
        Font valueFont = new Font(Font.MONOSPACED, Font.BOLD, 17);
        value.setFont(valueFont);
        panel.addComponentPairs(List.of(label, value), false, true);
        assertEquals(ColorPalette.LABEL_FOREGROUND, label.getForeground());
        // The label takes the value's 17-point bold monospaced font because the last argument was
        // true.
        assertEquals(valueFont, label.getFont());

        JLabel plain = new JLabel("Open");
        Font own = plain.getFont();
        panel.addComponentPairs(List.of(plain, value), false, false);
        // With the last argument false, the label keeps its own font.
        assertEquals(own, plain.getFont());
        assertArrayEquals(new Component[] {plain, value}, panel.getComponents()); // the earlier pair is replaced
    }
}
