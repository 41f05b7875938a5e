package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** A row of controls whose gaps grow with the font, skipping hidden controls, aligned as asked. */
class LineScaleAwareLayoutTest {

    private static JLabel box(int w, int h) {
        JLabel l = new JLabel();
        l.setPreferredSize(new Dimension(w, h));
        return l;
    }

    @Test
    void gapsScaleWithTheFontAndHiddenControlsTakeNoRoom() {
        JPanel row = new JPanel(new LineScaleAwareLayout(6, LineScaleAwareLayout.Type.COMPACT, LineScaleAwareLayout.Alignment.LEFT));
        row.setFont(new Font(Font.DIALOG, Font.PLAIN, 24));
        JLabel hidden = box(50, 50);
        hidden.setVisible(false);
        row.add(box(20, 10));
        row.add(hidden);
        row.add(box(30, 16));
        // a 6 px gap at 12 pt, doubled by the 24 pt font and halved by the compact packing
        assertEquals(new Dimension(20 + 6 + 30, 16), row.getPreferredSize());
    }

    @Test
    void theRowIsPlacedRightOrCentredInAWiderContainer() {
        JPanel right = new JPanel(new LineScaleAwareLayout(0, null, LineScaleAwareLayout.Alignment.RIGHT));
        right.add(box(20, 10));
        right.setBounds(0, 0, 100, 20);
        right.doLayout();
        assertEquals(80, right.getComponent(0).getX());
        assertEquals(5, right.getComponent(0).getY());
        JPanel centre = new JPanel(new LineScaleAwareLayout(0, null, LineScaleAwareLayout.Alignment.CENTER));
        centre.add(box(20, 10));
        centre.setBounds(0, 0, 100, 20);
        centre.doLayout();
        assertEquals(40, centre.getComponent(0).getX());
    }
}
