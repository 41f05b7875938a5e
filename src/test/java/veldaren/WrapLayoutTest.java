package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Children wrapped into as many grid columns as fit the width, each column as wide as its widest child. */
class WrapLayoutTest {

    private static JComponent box(int w, int h) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(w, h));
        p.setMinimumSize(new Dimension(w / 2, h / 2));
        return p;
    }

    private static JPanel panel(WrapLayout layout, JComponent... children) {
        JPanel panel = new JPanel(layout);
        for (JComponent c : children) {
            panel.add(c);
        }
        return panel;
    }

    @Test
    void unsizedPanelPrefersAllChildrenInOneRow() {
        JPanel panel = panel(new WrapLayout(5, 0), box(50, 20), box(80, 30), box(40, 10));
        assertEquals(new Dimension(180, 30), panel.getPreferredSize()); // 50 + 80 + 40 and two gaps
    }

    @Test
    void childrenWrapIntoTheColumnsThatFitTheWidth() {
        JComponent a = box(50, 20), b = box(80, 30), c = box(40, 10);
        JPanel panel = panel(new WrapLayout(5, 4), a, b, c);
        panel.setSize(140, 100);
        // three in a row need 180; two columns of 50 and 80 need 135
        assertEquals(135, panel.getPreferredSize().width);
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 50, 30), a.getBounds());
        assertEquals(new Rectangle(55, 0, 80, 30), b.getBounds());
        assertEquals(new Rectangle(0, 34, 50, 10), c.getBounds()); // stretched to its column's width
        // a line exactly as wide as the panel still fits
        panel.setSize(135, 100);
        assertEquals(135, panel.getPreferredSize().width);
    }

    @Test
    void rowsAreAsTallAsTheirTallestChild() {
        JPanel panel = panel(new WrapLayout(0, 0), box(50, 20), box(50, 30), box(50, 10), box(50, 15));
        panel.setSize(100, 100);
        assertEquals(new Dimension(100, 45), panel.getPreferredSize()); // rows of 30 and 15
        JPanel odd = panel(new WrapLayout(0, 0), box(50, 20), box(50, 30), box(50, 10));
        odd.setSize(100, 100);
        assertEquals(new Dimension(100, 40), odd.getPreferredSize()); // a partly filled last row counts
    }

    @Test
    void hiddenChildrenTakeNoCell() {
        JComponent a = box(50, 20), hidden = box(70, 70), b = box(60, 20), c = box(40, 20);
        hidden.setVisible(false);
        JPanel panel = panel(new WrapLayout(0, 0), a, hidden, b, c);
        panel.setSize(115, 100);
        assertEquals(new Dimension(110, 40), panel.getPreferredSize());
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 50, 20), a.getBounds());
        assertEquals(new Rectangle(50, 0, 60, 20), b.getBounds());
        assertEquals(new Rectangle(0, 20, 50, 20), c.getBounds());
        assertEquals(new Rectangle(0, 0, 0, 0), hidden.getBounds());
    }

    @Test
    void aChildWiderThanThePanelStillGetsOneColumn() {
        JComponent a = box(50, 20), b = box(80, 10);
        JPanel panel = panel(new WrapLayout(0, 0), a, b);
        panel.setSize(30, 100);
        assertEquals(new Dimension(80, 30), panel.getPreferredSize());
        panel.doLayout();
        assertEquals(new Rectangle(0, 0, 80, 20), a.getBounds());
        assertEquals(new Rectangle(0, 20, 80, 10), b.getBounds());
    }

    @Test
    void maxWidthIsTheWidthOfAnUnsizedPanel() {
        WrapLayout layout = new WrapLayout(0, 0);
        layout.setMaxWidth(200);
        JComponent a = box(50, 20), b = box(80, 20), c = box(40, 20), d = box(60, 20);
        JPanel panel = panel(layout, a, b, c, d);
        // 230 in one row; three columns of 60, 80 and 40 fit in 200
        assertEquals(new Dimension(180, 40), panel.getPreferredSize());
        // the minimum size measures minimum sizes: 115 fits in one row
        assertEquals(new Dimension(115, 10), panel.getMinimumSize());
        // a wider panel is not held to maxWidth
        panel.setSize(300, 100);
        assertEquals(new Dimension(230, 20), panel.getPreferredSize());
        panel.doLayout();
        assertEquals(new Rectangle(170, 0, 60, 20), d.getBounds());
    }
}
