package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** Gaps that grow with the container's font: the scale against the 12 pt base, and the border, flow and grid layouts that apply it. */
class FontScaledLayoutsTest {

    private static JComponent box(int w, int h) {
        JPanel box = new JPanel();
        box.setPreferredSize(new Dimension(w, h));
        box.setMinimumSize(new Dimension(w, h));
        return box;
    }

    private static Font font(float size) {
        return new Font(Font.DIALOG, Font.PLAIN, 12).deriveFont(size);
    }

    @Test
    void aSizeScalesByTheFontOverTwelvePointsRoundedDown() {
        FontScaling scaling = new FontScaledBorderLayout();
        assertEquals(25, scaling.scaleByFont(font(15), 20));
        assertEquals(21, scaling.scaleByFont(font(13), 20)); // 21.67
        assertEquals(10, scaling.scaleByFont(font(6), 20));
        assertEquals(20, scaling.scaleByFont(null, 20)); // no font: as given
    }

    @Test
    void borderGapsFollowTheCurrentFontWithoutCompounding() {
        FontScaledBorderLayout layout = new FontScaledBorderLayout(10, 4);
        JPanel panel = new JPanel(layout);
        JComponent west = box(20, 10);
        JComponent center = box(30, 10);
        panel.add(west, BorderLayout.WEST);
        panel.add(center, BorderLayout.CENTER);
        panel.add(box(10, 8), BorderLayout.NORTH);
        panel.setFont(font(18));
        assertEquals(new Dimension(20 + 15 + 30, 8 + 6 + 10), panel.getPreferredSize());
        assertEquals(new Dimension(65, 24), layout.preferredLayoutSize(panel)); // asked again: same
        assertEquals(15, layout.getHgap());

        panel.setSize(65, 24);
        panel.doLayout();
        assertEquals(35, center.getX()); // laid out with the scaled gap

        panel.setFont(font(24));
        assertEquals(new Dimension(20 + 20 + 30, 8 + 8 + 10), layout.preferredLayoutSize(panel));
        layout.setHgap(2); // a new gap is scaled by the font last seen
        assertEquals(4, layout.getHgap());
        assertEquals(new Dimension(20 + 4 + 30, 26), layout.minimumLayoutSize(panel));
    }

    @Test
    void aGapSetBeforeAnyFontIsSeenIsUsedAsGiven() {
        FontScaledBorderLayout layout = new FontScaledBorderLayout();
        layout.setVgap(7);
        assertEquals(7, layout.getVgap());
        JPanel panel = new JPanel(layout);
        panel.add(box(10, 10), BorderLayout.NORTH);
        panel.add(box(10, 10), BorderLayout.CENTER);
        panel.setFont(font(6));
        assertEquals(10 + 3 + 10, layout.preferredLayoutSize(panel).height); // scaled once a font is seen
    }

    @Test
    void flowGapsScaleButTheDefaultGapsStayFive() {
        JPanel panel = new JPanel(new FontScaledFlowLayout(FlowLayout.LEFT, 10, 4));
        panel.add(box(20, 10));
        panel.add(box(20, 10));
        panel.setFont(font(18));
        assertEquals(new Dimension(3 * 15 + 40, 10 + 2 * 6), panel.getPreferredSize());

        JPanel plain = new JPanel(new FontScaledFlowLayout());
        plain.add(box(20, 10));
        plain.add(box(20, 10));
        plain.setFont(font(18));
        assertEquals(new Dimension(3 * 5 + 40, 10 + 2 * 5), plain.getPreferredSize());
    }

    @Test
    void gridGapsScaleWithTheFont() {
        FontScaledGridLayout layout = new FontScaledGridLayout(2, 2, 10, 4);
        JPanel panel = new JPanel(layout);
        for (int i = 0; i < 4; i++) {
            panel.add(box(20, 10));
        }
        panel.setFont(font(18));
        assertEquals(new Dimension(40 + 15, 20 + 6), panel.getPreferredSize());
        panel.setFont(font(24));
        assertEquals(new Dimension(40 + 20, 20 + 8), layout.minimumLayoutSize(panel));
    }
}
