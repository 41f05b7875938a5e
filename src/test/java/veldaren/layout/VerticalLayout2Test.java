package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Children stacked at full width, shrunk toward their minimum heights when the column is too short. */
class VerticalLayout2Test {

    private static JComponent box(int prefHeight, int minHeight) {
        JPanel p = new JPanel();
        p.setPreferredSize(new Dimension(20, prefHeight));
        p.setMinimumSize(new Dimension(10, minHeight));
        return p;
    }

    private final VerticalLayout2 layout = new VerticalLayout2();
    private final JPanel column = new JPanel(layout);

    VerticalLayout2Test() {
        layout.setGap(5);
        column.setBorder(BorderFactory.createEmptyBorder(2, 3, 4, 5));
    }

    private void layOut(int innerHeight, JComponent... children) {
        for (JComponent c : children) {
            column.add(c);
        }
        column.setSize(100, innerHeight + 6);
        column.doLayout();
    }

    @Test
    void childrenKeepTheirPreferredHeightsWhenTheyFit() {
        JComponent a = box(30, 10), hidden = box(50, 50), b = box(40, 20), c = box(10, 10);
        hidden.setVisible(false);
        layOut(120, a, hidden, b, c);
        assertEquals(new Rectangle(3, 2, 92, 30), a.getBounds());
        assertEquals(new Rectangle(3, 37, 92, 40), b.getBounds());
        assertEquals(new Rectangle(3, 82, 92, 10), c.getBounds());
        assertEquals(new Rectangle(0, 0, 0, 0), hidden.getBounds());
    }

    @Test
    void aShortColumnSharesWhatIsLeftAboveTheMinimumsEqually() {
        JComponent a = box(30, 10), b = box(40, 20), c = box(10, 10);
        layOut(60, a, b, c); // 90 wanted; 50 without the gaps, 40 of it minimums
        assertEquals(new Rectangle(3, 2, 92, 15), a.getBounds());
        assertEquals(new Rectangle(3, 22, 92, 25), b.getBounds());
        assertEquals(new Rectangle(3, 52, 92, 10), c.getBounds());
    }

    @Test
    void aChildGrowsNoFurtherThanItsPreferredHeight() {
        JComponent a = box(14, 10), b = box(40, 20), c = box(10, 10);
        layOut(60, a, b, c); // 10 to share: a takes the 4 it lacks, b the rest
        assertEquals(14, a.getHeight());
        assertEquals(26, b.getHeight());
        assertEquals(new Rectangle(3, 52, 92, 10), c.getBounds());
    }

    @Test
    void minimumChildHeightRaisesTheHeightAChildMayShrinkTo() {
        layout.setMinimumChildHeight(18);
        JComponent a = box(30, 10), b = box(40, 20), c = box(10, 10);
        layOut(60, a, b, c); // minimums 18 and 20: 2 left over for a and b
        assertEquals(19, a.getHeight());
        assertEquals(21, b.getHeight());
        assertEquals(10, c.getHeight());
    }

    @Test
    void minimumIsTheMinimumHeightsAndGapsBetweenThem() {
        JComponent a = box(30, 10), hidden = box(50, 50), b = box(40, 20);
        hidden.setVisible(false);
        column.add(a);
        column.add(hidden);
        column.add(b);
        assertEquals(new Dimension(18, 41), column.getMinimumSize());
    }
}
