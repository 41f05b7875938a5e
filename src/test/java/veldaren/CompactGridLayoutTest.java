package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A dialog's fields laid out as a compact grid: columns as wide as their widest cell, rows as tall as their tallest. */
class CompactGridLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMinimumSize(new Dimension(w, h));
        p.setMaximumSize(new Dimension(w, h));
        return p;
    }

    private static JPanel grid(int rows, int cols, JComponent... cells) {
        JPanel panel = new JPanel();
        for (JComponent c : cells) {
            panel.add(c);
        }
        CompactGridLayout.makeGrid(panel, rows, cols, 5, 7, 4, 2);
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        return panel;
    }

    @Test
    void cellsLineUpInColumnsAndRowsWithPadding() {
        JComponent a = box(40, 10), b = box(60, 12), c = box(30, 20), d = box(50, 8);
        JPanel panel = grid(2, 2, a, b, c, d);
        assertEquals(new Rectangle(5, 7, 40, 12), a.getBounds());
        assertEquals(new Rectangle(49, 7, 60, 12), b.getBounds());
        assertEquals(new Rectangle(5, 21, 40, 20), c.getBounds());
        assertEquals(new Rectangle(49, 21, 60, 20), d.getBounds());
        // the container covers the grid, trailing pads included
        assertEquals(new Dimension(5 + 40 + 4 + 60 + 4, 7 + 12 + 2 + 20 + 2), panel.getPreferredSize());
    }

    @Test
    void shortLastRowLeavesTheMissingCellEmpty() {
        JComponent a = box(40, 10), b = box(60, 12), c = box(70, 20);
        JPanel panel = grid(2, 2, a, b, c);
        assertEquals(new Rectangle(5, 21, 70, 20), c.getBounds());
        assertEquals(new Rectangle(79, 7, 60, 12), b.getBounds());
        assertEquals(new Dimension(5 + 70 + 4 + 60 + 4, 7 + 12 + 2 + 20 + 2), panel.getPreferredSize());
    }

    @Test
    void containerWithoutSpringLayoutIsLeftAlone() {
        JPanel panel = new JPanel();
        panel.add(box(10, 10));
        java.awt.LayoutManager before = panel.getLayout();
        CompactGridLayout.makeCompactGrid(panel, 1, 1, 0, 0, 0, 0);
        assertEquals(before, panel.getLayout());
    }
}
