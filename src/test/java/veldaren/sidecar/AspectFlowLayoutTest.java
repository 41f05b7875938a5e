package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The sidecar label line: words flow into rows about 1/ratio of their total width, and the panel is as wide as its widest row. */
class AspectFlowLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel box = new JPanel();
        box.setPreferredSize(new Dimension(w, h));
        return box;
    }

    private static JPanel line(double ratio, int gap, JComponent... parts) {
        JPanel panel = new JPanel(new AspectFlowLayout(ratio, gap));
        for (JComponent part : parts) {
            panel.add(part);
        }
        return panel;
    }

    @Test
    void aRowClosesWhenItReachesTheTargetAndThePanelTakesTheWidestRow() {
        // 300 wide in all, ratio 2: rows aim at 150; the first row closes at 5+105+105 = 215
        JPanel panel = line(2, 5, box(100, 20), box(100, 20), box(100, 20));
        assertEquals(new Dimension(215, 55), panel.getPreferredSize()); // 5 + 20 + 5 + 20 + 5

        // a row that ends exactly on the target closes too: 4 x 50 over ratio 2 aims at 100
        JPanel exact = line(2, 0, box(50, 10), box(50, 10), box(50, 10), box(50, 10));
        assertEquals(new Dimension(100, 20), exact.getPreferredSize());
    }

    @Test
    void eachRowIsAsTallAsItsTallestPart() {
        JPanel panel = line(2, 5, box(100, 30), box(100, 12), box(100, 8));
        // rows {30, 12} and {8}
        assertEquals(new Dimension(215, 5 + 30 + 5 + 8 + 5), panel.getPreferredSize());
    }

    @Test
    void layingOutAtThePreferredSizeGivesTheRowsThatWereCounted() {
        JComponent a = box(100, 20);
        JComponent b = box(100, 20);
        JComponent c = box(100, 20);
        JPanel panel = line(2, 5, a, b, c);
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        assertEquals(a.getY(), b.getY()); // first row
        assertEquals(5, a.getX());
        assertEquals(110, b.getX());
        assertEquals(5, c.getX()); // second row
        assertEquals(a.getY() + 25, c.getY());
    }
}
