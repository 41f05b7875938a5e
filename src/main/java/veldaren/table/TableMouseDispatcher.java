package veldaren.table;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * Finds which part of a cell renderer is under the mouse, so clicks on rendered (not real)
 * components such as buttons and labels can be told apart.
 */
public final class TableMouseDispatcher {

    private TableMouseDispatcher() {
    }

    /**
     * The deepest component of the renderer of the cell under the event, laid out at the cell's
     * size; null outside any cell.
     */
    public static JComponent rendererComponentAt(JTable table, MouseEvent event) {
        Point p = event.getPoint();
        int row = table.rowAtPoint(p);
        int column = table.columnAtPoint(p);
        if (row < 0 || column < 0) {
            return null;
        }
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component c = table.prepareRenderer(renderer, row, column);
        Rectangle cell = table.getCellRect(row, column, false);
        c.setBounds(0, 0, cell.width, cell.height);
        return componentAt(c, p.x - cell.x, p.y - cell.y);
    }

    /**
     * The deepest JComponent at the point (in the component's own coordinates), after laying the
     * component out; the component itself when nothing deeper is there.
     */
    public static JComponent componentAt(Component component, int x, int y) {
        if (component == null) {
            return null;
        }
        if (component instanceof Container) {
            layoutTree((Container) component);
        }
        Component deepest = SwingUtilities.getDeepestComponentAt(component, x, y);
        while (deepest != null && !(deepest instanceof JComponent)) {
            deepest = deepest.getParent();
        }
        if (deepest instanceof JComponent) {
            return (JComponent) deepest;
        }
        return component instanceof JComponent ? (JComponent) component : null;
    }

    /**
     * Hands a press or release on a rendered button of a table cell to that button: the release
     * clicks it. True when a rendered button took the event.
     */
    public static boolean handleEvent(MouseEvent event) {
        if (!(event.getSource() instanceof JTable)) {
            return false;
        }
        JComponent c = rendererComponentAt((JTable) event.getSource(), event);
        if (!(c instanceof AbstractButton) || !c.isEnabled()) {
            return false;
        }
        if (event.getID() == MouseEvent.MOUSE_RELEASED) {
            ((AbstractButton) c).doClick(0);
        }
        return true;
    }

    private static void layoutTree(Container container) {
        container.doLayout();
        for (Component child : container.getComponents()) {
            if (child instanceof Container) {
                layoutTree((Container) child);
            }
        }
    }
}
