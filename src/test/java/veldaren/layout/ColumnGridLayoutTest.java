/*
 * Builds panels in which the top components form one header row that sets the number of columns,
 * and the body components fill rows below it. The tests check the preferred and minimum sizes and
 * the bounds after layout. All column widths come from the widest cell, and the height left after
 * the top row is shared among the body rows.
 */
package veldaren.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

/** ColumnGridLayout: measures and places every top and body component on its column grid. */
class ColumnGridLayoutTest {

    /**
     * Each cell gets fixed preferred and minimum sizes, so the layout arithmetic is exact.
     */
    private static List<JComponent> cells(int count, int prefW, int prefH, int minW, int minH) {
        List<JComponent> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JPanel cell = new JPanel();
            cell.setPreferredSize(new Dimension(prefW, prefH));
            cell.setMinimumSize(new Dimension(minW, minH));
            list.add(cell);
        }
        return list;
    }

    private static JPanel container(ColumnGridLayout layout, List<JComponent> top, List<JComponent> body) {
        JPanel panel = new JPanel(layout);
        top.forEach(panel::add);
        body.forEach(panel::add);
        layout.invalidateLayout(panel);
        return panel;
    }

    @Test
    void measuresAndPlacesEveryComponentRowByRow() {
        List<JComponent> top = cells(2, 50, 20, 30, 10), body = cells(4, 60, 30, 40, 15);
        ColumnGridLayout layout = new ColumnGridLayout(top, body);
        JPanel panel = container(layout, top, body);
        // Width is 2 columns times the wider preferred width of 60, which is 120. Height is the
        // top row's 20 plus 2 body rows of 30, which is 80.
        assertEquals(new Dimension(120, 80), layout.preferredLayoutSize(panel));
        // The minimum follows the same rule: 2 times 40 is 80 wide, and 10 plus 2 times 15 is 40
        // high.
        assertEquals(new Dimension(80, 40), layout.minimumLayoutSize(panel));

        panel.setSize(200, 100);
        // At 200 by 100, each column is 100 wide and the top row keeps its 20. The 80 left is
        // shared by 2 body rows, giving 40 each.
        layout.layoutContainer(panel);
        assertEquals(new Rectangle(0, 0, 100, 20), top.get(0).getBounds());
        assertEquals(new Rectangle(100, 0, 100, 20), top.get(1).getBounds());
        assertEquals(new Rectangle(0, 20, 100, 40), body.get(0).getBounds());
        assertEquals(new Rectangle(100, 20, 100, 40), body.get(1).getBounds());
        assertEquals(new Rectangle(0, 60, 100, 40), body.get(2).getBounds());
        assertEquals(new Rectangle(100, 60, 100, 40), body.get(3).getBounds());
    }

    @Test
    void hiddenBodyCellsDoNotWidenAndAPartialLastRowAddsItsHeight() {
        List<JComponent> top = cells(2, 50, 20, 30, 10), body = cells(2, 60, 30, 40, 15);
        body.addAll(cells(1, 500, 500, 400, 400));
        body.get(2).setVisible(false);
        ColumnGridLayout layout = new ColumnGridLayout(top, body);
        JPanel panel = container(layout, top, body);
        // 80 is 20 plus two body rows of 30, so the hidden third cell still starts a second row,
        // but its 500 size counts toward neither width nor height.
        assertEquals(new Dimension(120, 80), layout.preferredLayoutSize(panel));
    }

    @Test
    void fewerBodyCellsThanColumnsFillOneRow() {
        List<JComponent> top = cells(2, 50, 20, 30, 10), body = cells(1, 60, 30, 40, 15);
        ColumnGridLayout layout = new ColumnGridLayout(top, body);
        JPanel panel = container(layout, top, body);
        panel.setSize(200, 100);
        layout.layoutContainer(panel);
        // A single body row takes one 100-wide column and all 80 of the height left under the top
        // row.
        assertEquals(new Rectangle(0, 20, 100, 80), body.get(0).getBounds());
    }
}
