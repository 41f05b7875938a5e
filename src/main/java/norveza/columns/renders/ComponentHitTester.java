package norveza.columns.renders;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JTable;

/**
 * Finds the component of a rendered table cell under a point: the cell is rendered and laid out
 * at its size, and the visible child containing the point gives the hit.
 */
public final class ComponentHitTester {

    public static final ComponentHitTester INSTANCE = new ComponentHitTester();

    private ComponentHitTester() {
    }

    /**
     * @param point a location in the table's coordinates
     * @return the hit, or {@link ComponentHit#NONE} when the point is outside the cell or on no
     *         child component
     */
    public ComponentHit hitTest(JTable table, int row, int col, Point point) {
        if (table == null || point == null || row < 0 || col < 0
                || row >= table.getRowCount() || col >= table.getColumnCount()) {
            return ComponentHit.NONE;
        }
        Rectangle cell = table.getCellRect(row, col, false);
        if (!cell.contains(point)) {
            return ComponentHit.NONE;
        }
        Component rendered = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        if (!(rendered instanceof Container)) {
            return ComponentHit.NONE;
        }
        Container container = (Container) rendered;
        container.setBounds(0, 0, cell.width, cell.height);
        container.doLayout();
        Point local = new Point(point.x - cell.x, point.y - cell.y);
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i].isVisible() && children[i].getBounds().contains(local)) {
                return new ComponentHit(i, true);
            }
        }
        return ComponentHit.NONE;
    }
}
