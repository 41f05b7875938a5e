package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.AWTError;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A row or column of children with a gap, scaled to the panel's font, before every visible child but the first. */
class JtsBoxLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        Dimension d = new Dimension(w, h);
        p.setPreferredSize(d);
        p.setMinimumSize(d);
        p.setMaximumSize(d);
        p.setAlignmentX(0f);
        p.setAlignmentY(0f);
        return p;
    }

    private static JPanel panel(int axis, int gap, float points, JComponent... children) {
        JPanel panel = new JPanel();
        panel.setFont(new Font(Font.DIALOG, Font.PLAIN, 12).deriveFont(points));
        panel.setLayout(new JtsBoxLayout(panel, axis, gap));
        for (JComponent c : children) {
            panel.add(c);
        }
        return panel;
    }

    @Test
    void aRowHasTheGapBetweenItsChildren() {
        JComponent a = box(30, 10), b = box(40, 20), c = box(20, 20);
        JPanel row = panel(JtsBoxLayout.X_AXIS, 5, 12f, a, b, c);
        assertEquals(new Dimension(100, 20), row.getPreferredSize());
        assertEquals(new Dimension(100, 20), row.getMinimumSize());
        row.setSize(100, 20);
        row.doLayout();
        assertEquals(new Rectangle(0, 0, 30, 10), a.getBounds());
        assertEquals(new Rectangle(35, 0, 40, 20), b.getBounds());
        assertEquals(new Rectangle(80, 0, 20, 20), c.getBounds());
    }

    @Test
    void aColumnStacksWithTheGapAndAHiddenFirstChildTakesNoGap() {
        JComponent hidden = box(50, 50), a = box(30, 10), b = box(40, 20);
        hidden.setVisible(false);
        JPanel column = panel(JtsBoxLayout.PAGE_AXIS, 4, 12f, hidden, a, b);
        assertEquals(new Dimension(40, 34), column.getPreferredSize());
        column.setSize(40, 34);
        column.doLayout();
        assertEquals(new Rectangle(0, 0, 0, 0), hidden.getBounds());
        assertEquals(new Rectangle(0, 0, 30, 10), a.getBounds());
        assertEquals(new Rectangle(0, 14, 40, 20), b.getBounds());
    }

    @Test
    void theGapGrowsWithTheFontAndIsReadAgainAfterInvalidation() {
        JComponent a = box(30, 10), b = box(40, 10);
        JPanel row = panel(JtsBoxLayout.LINE_AXIS, 5, 24f, a, b);
        assertEquals(80, row.getPreferredSize().width); // 5 at 12 points is 10 at 24
        JtsBoxLayout layout = (JtsBoxLayout) row.getLayout();
        layout.setGap(2);
        assertEquals(80, row.getPreferredSize().width); // kept until the layout is invalidated
        row.invalidate();
        assertEquals(74, row.getPreferredSize().width);
        assertEquals(0, new JtsBoxLayout(new JPanel(), JtsBoxLayout.X_AXIS, -3).getGap()); // never negative
    }

    @Test
    void aLayoutServesOnlyItsOwnPanel() {
        JPanel row = panel(JtsBoxLayout.X_AXIS, 5, 12f, box(10, 10));
        JPanel other = new JPanel();
        assertThrows(AWTError.class, () -> row.getLayout().preferredLayoutSize(other));
        other.setLayout(row.getLayout());
        assertThrows(AWTError.class, () -> other.add(new JPanel()));
    }
}
