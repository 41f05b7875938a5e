package jcolumn.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/** Label and value rows of the risk metrics dialog: labels on the left, values right-aligned, a 10 px gap between and 6 px below each row. */
class RowPairLayoutTest {

    private static JLabel sized(int width, int height) {
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(width, height));
        return label;
    }

    /** A panel set up as the dialog does: a 4 px border and children added as label, value, label, value. */
    private static JPanel panel(JLabel... pairs) {
        JPanel panel = new JPanel();
        panel.setBorder(new EmptyBorder(4, 4, 4, 4));
        panel.setLayout(new RowPairLayout(null));
        for (JLabel c : pairs) {
            panel.add(c);
        }
        return panel;
    }

    @Test
    void labelsSitLeftAndValuesRightInRowsSixPixelsApart() {
        JLabel scenario = sized(60, 15), scenarioValue = sized(80, 20);
        JLabel horizon = sized(40, 18), horizonValue = sized(50, 12);
        JPanel panel = panel(scenario, scenarioValue, horizon, horizonValue);
        panel.setSize(300, 100);
        panel.doLayout();
        assertEquals(new Rectangle(4, 4, 60, 20), scenario.getBounds(), "as wide as the widest label, as tall as the row");
        assertEquals(new Rectangle(300 - 4 - 80, 4, 80, 20), scenarioValue.getBounds(), "against the right inset");
        assertEquals(new Rectangle(4, 4 + 20 + 6, 60, 18), horizon.getBounds());
        assertEquals(new Rectangle(216, 30, 80, 18), horizonValue.getBounds());
    }

    @Test
    void preferredSizeHoldsBothColumnsTheGapsAndTheBorder() {
        JPanel panel = panel(sized(60, 15), sized(80, 20), sized(40, 18), sized(50, 12));
        Dimension preferred = panel.getPreferredSize();
        assertEquals(4 + 60 + 10 + 80 + 4, preferred.width);
        assertEquals(4 + 20 + 6 + 18 + 6 + 4, preferred.height);
        assertEquals(preferred, panel.getMinimumSize());
        // at its preferred width the columns keep the 10 px gap
        JLabel label = sized(60, 15), value = sized(80, 20);
        JPanel packed = panel(label, value);
        packed.setSize(packed.getPreferredSize());
        packed.doLayout();
        assertEquals(10, value.getX() - (label.getX() + label.getWidth()));
    }
}
