package com.ib.nia.omed.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A flow layout whose preferred height grows by a row for each wrap at the panel's width. */
class WrapLayoutTest {

    private static JPanel panel(int width, int... widths) {
        JPanel p = new JPanel(new WrapLayout(FlowLayout.LEFT, 5, 5));
        for (int w : widths) {
            JPanel c = new JPanel();
            c.setPreferredSize(new Dimension(w, 20));
            p.add(c);
        }
        p.setSize(width, 10);
        return p;
    }

    @Test
    void componentsWrapOntoRowsAtTheCurrentWidth() {
        // usable width 100 - 2 * 5 = 90: 40 + 5 + 40 fit, the third wraps onto a second row
        JPanel oneRow = panel(100, 40, 40, 40);
        oneRow.getComponent(2).setVisible(false);
        Dimension two = panel(100, 40, 40, 40).getPreferredSize();
        assertEquals(100, two.width);
        assertEquals(20 + 5, two.height - oneRow.getPreferredSize().height);
        // an over-wide first component takes its own row, without an empty one before it
        assertEquals(two.height, panel(100, 200, 40).getPreferredSize().height);
    }

    @Test
    void withoutAWidthItLaysOutLikeAFlowLayout() {
        JPanel p = panel(0, 40, 40, 40);
        assertEquals(new Dimension(5 + 3 * 45, 30), p.getPreferredSize());
    }
}
