/*
 * Checks that WrapLayout's preferred height for a bordered panel with one 50 by 20 label counts
 * the top and bottom insets and a vertical gap on each side of the single row.
 */
package com.ib.nia.omed.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class WrapLayoutTest {

    @Test
    void thePreferredHeightHoldsTheLastRowsGapAndBottomInset() {
        JPanel panel = new JPanel(new WrapLayout(FlowLayout.LEFT, 5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(3, 0, 7, 0));
        JLabel label = new JLabel();
        label.setPreferredSize(new Dimension(50, 20));
        panel.add(label);
        // The 300 pixel width leaves room for the 50 pixel label plus its gaps on one row.
        panel.setSize(300, 100);
        // 3 top inset + 5 gap + 20 label height + 5 gap after the last row + 7 bottom inset = 40.
        assertEquals(3 + 5 + 20 + 5 + 7, panel.getPreferredSize().height);
    }
}
