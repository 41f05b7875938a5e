package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Children placed in one row or column with a fixed gap, centred or stretched across the line. */
class LineLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        return p;
    }

    private static JPanel panel(LineLayout layout, JComponent... children) {
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        for (JComponent c : children) {
            panel.add(c);
        }
        return panel;
    }

    @Test
    void rowIsTheSumOfWidthsAndGapsAndTheTallestHeight() {
        JComponent a = box(10, 8), b = box(20, 12), c = box(30, 7);
        JPanel row = panel(new LineLayout(5), a, b, c);
        assertEquals(new Dimension(76, 16), row.getPreferredSize()); // 60 + 2 gaps + insets 2 + 4
        assertEquals(row.getPreferredSize(), row.getMinimumSize());
        row.setSize(100, 24);
        row.doLayout();
        // centred in the 20 high line; an odd margin is rounded so both margins match
        assertEquals(new Rectangle(2, 7, 10, 8), a.getBounds());
        assertEquals(new Rectangle(17, 5, 20, 12), b.getBounds());
        assertEquals(new Rectangle(42, 7, 30, 8), c.getBounds());
        JComponent tall = box(10, 40);
        panel(new LineLayout(5), tall).setSize(30, 24);
        tall.getParent().doLayout();
        assertEquals(new Rectangle(2, 1, 10, 20), tall.getBounds()); // taller than the line: the whole line
    }

    @Test
    void columnIsTheSumOfHeightsAndGapsAndTheWidestWidth() {
        JComponent a = box(10, 8), b = box(20, 12);
        JPanel column = panel(new LineLayout(LineLayout$Axis.Y, 3), a, b);
        assertEquals(new Dimension(26, 27), column.getPreferredSize());
        column.setSize(26, 50);
        column.doLayout();
        assertEquals(new Rectangle(7, 1, 10, 8), a.getBounds());
        assertEquals(new Rectangle(2, 12, 20, 12), b.getBounds());
    }

    @Test
    void hiddenChildrenTakeNoSpaceUnlessAskedTo() {
        JComponent a = box(10, 8), hidden = box(20, 30), b = box(30, 8);
        hidden.setVisible(false);
        LineLayout layout = new LineLayout(5);
        JPanel row = panel(layout, a, hidden, b);
        assertEquals(new Dimension(51, 12), row.getPreferredSize());
        row.setSize(51, 12);
        row.doLayout();
        assertEquals(new Rectangle(17, 1, 30, 8), b.getBounds());
        layout.setSkipInvisible(false);
        assertEquals(new Dimension(76, 34), row.getPreferredSize());
        row.doLayout();
        assertEquals(new Rectangle(42, 1, 30, 8), b.getBounds());
    }

    @Test
    void fillMainSharesTheLineAndTheLastChildTakesTheRest() {
        JComponent a = box(10, 8), b = box(20, 8), c = box(30, 8);
        LineLayout layout = new LineLayout(5);
        layout.setFillMain(true);
        layout.setFillCross(true);
        JPanel row = panel(layout, a, b, c);
        row.setSize(107, 24); // 101 inside the insets, 91 without the gaps
        row.doLayout();
        assertEquals(new Rectangle(2, 1, 30, 20), a.getBounds());
        assertEquals(new Rectangle(37, 1, 30, 20), b.getBounds());
        assertEquals(new Rectangle(72, 1, 31, 20), c.getBounds()); // ends flush with the inset
        LineLayout columnLayout = new LineLayout(LineLayout$Axis.Y, 2);
        columnLayout.setFillMain(true);
        JComponent top = box(10, 8), bottom = box(10, 8);
        JPanel column = panel(columnLayout, top, bottom);
        column.setSize(26, 47); // 43 inside, 41 without the gap
        column.doLayout();
        assertEquals(new Rectangle(7, 1, 10, 20), top.getBounds());
        assertEquals(new Rectangle(7, 23, 10, 21), bottom.getBounds());
    }
}
