package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** The last component of a row takes the space left over, also after the one behind it went. */
class RowLayoutTest {

    @Test
    void afterTheLastComponentIsRemovedTheNewLastOneTakesTheRest() {
        JPanel row = new JPanel(new RowLayout());
        JPanel[] cells = new JPanel[3];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new JPanel();
            cells[i].setPreferredSize(new Dimension(50, 20));
            row.add(cells[i]);
        }
        row.remove(cells[2]);
        row.setSize(300, 20);
        row.doLayout();
        assertEquals(250, cells[1].getWidth());
    }
}
