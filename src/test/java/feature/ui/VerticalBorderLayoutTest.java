package feature.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The maximum height a VerticalBorderLayout panel reports from its north, center and south parts. */
class VerticalBorderLayoutTest {

    private static JPanel part(int maxHeight) {
        JPanel p = new JPanel();
        p.setMaximumSize(new Dimension(50, maxHeight));
        return p;
    }

    @Test
    void maximumHeightIsTheSumOfTheVerticalParts() {
        JPanel panel = new JPanel(new VerticalBorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
        panel.add(part(20), BorderLayout.NORTH);
        panel.add(part(100), BorderLayout.CENTER);
        panel.add(part(30), BorderLayout.SOUTH);
        panel.add(part(900), BorderLayout.EAST);
        assertEquals(new Dimension(Integer.MAX_VALUE, 150), panel.getMaximumSize());

        JPanel empty = new JPanel(new VerticalBorderLayout());
        empty.setBorder(BorderFactory.createEmptyBorder(4, 0, 6, 0));
        assertEquals(10, empty.getMaximumSize().height, "with no parts the insets are the height");

        panel.add(part(Integer.MAX_VALUE), BorderLayout.SOUTH);
        assertEquals(Integer.MAX_VALUE, panel.getMaximumSize().height, "one unbounded part makes it unbounded");
    }
}
