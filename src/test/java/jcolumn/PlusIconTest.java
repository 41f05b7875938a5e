/*
 * Paints a new PlusIcon, the one with the "more" button, onto a 200 by 20 image at two x offsets,
 * with a label of the same size as the component. The test checks that getIconWidth returns the
 * same value both times, so the reported width does not depend on where the icon was painted.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/** The plus icon with its "more" button: the width it reports after painting. */
class PlusIconTest {

    /**
     * A new icon per call keeps state from one paint from carrying into the other measurement.
     */
    private static int widthPaintedAt(int x) {
        PlusIcon icon = new PlusIcon(true);
        JLabel label = new JLabel(icon);
        label.setSize(200, 20);
        BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(label, g, x, 0);
        g.dispose();
        return icon.getIconWidth();
    }

    @Test
    void theWidthDoesNotDependOnWhereTheIconIsPainted() {
        assertEquals(widthPaintedAt(0), widthPaintedAt(10));
    }
}
