package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.junit.jupiter.api.Test;

/** MaxSizeCardLayout: with maximum sizing the size is the insets plus the largest visible card, without gaps. */
class MaxSizeCardLayoutTest {

    private static JPanel card(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMinimumSize(new Dimension(w / 2, h / 2));
        return p;
    }

    @Test
    void maximumSizingTakesTheLargestVisibleCardPlusInsets() {
        MaxSizeCardLayout layout = new MaxSizeCardLayout();
        layout.setHgap(5);
        layout.setVgap(5);
        JPanel panel = new JPanel(layout);
        panel.setBorder(new EmptyBorder(2, 2, 2, 2));
        JPanel a = card(100, 40), b = card(80, 60), hidden = card(500, 500);
        panel.add(a, "a");
        panel.add(b, "b");
        panel.add(hidden, "c");
        layout.setMaximumSizing(true);
        b.setVisible(true);
        hidden.setVisible(false);
        assertEquals(new Dimension(104, 64), layout.preferredLayoutSize(panel));
        assertEquals(new Dimension(54, 34), layout.minimumLayoutSize(panel));
    }

    @Test
    void withoutMaximumSizingTheCardLayoutRulesApply() {
        MaxSizeCardLayout layout = new MaxSizeCardLayout(), plain = new MaxSizeCardLayout();
        layout.setHgap(5);
        JPanel panel = new JPanel(layout);
        panel.add(card(100, 40), "a");
        panel.add(card(80, 60), "b");
        assertEquals(new Dimension(110, 60), layout.preferredLayoutSize(panel));
        layout.setMaximumSizing(true);
        layout.setMaximumSizing(false);
        assertEquals(new Dimension(110, 60), layout.preferredLayoutSize(panel));
        plain.setMaximumSizing(true);
        assertEquals(new Dimension(100, 40), plain.preferredLayoutSize(panel));
    }
}
