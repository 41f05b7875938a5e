package qmor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;
import javax.swing.JTable;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Painting of the small boxes and plus icons of the order rows, and the component lookups the
 * attached order popups use.
 */
public final class BoxPainter {

    private BoxPainter() {
    }

    /** The outline of a round mark of the diameter with its top left corner at x, y. */
    public static java.awt.geom.GeneralPath createCircle(int x, float y, float diameter) {
        return new java.awt.geom.GeneralPath(new java.awt.geom.Ellipse2D.Float(x, y, diameter, diameter));
    }

    /**
     * The outline of a box with rounded corners at x, y of the width and height; the corners are
     * arcs of the arc width and height.
     */
    public static java.awt.geom.GeneralPath createBox(int x, float y, float width, float height,
            float arcWidth, float arcHeight) {
        return new java.awt.geom.GeneralPath(
                new java.awt.geom.RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    /**
     * Lays the anchor of a cell popup over the cell the context names in the table, or, when the
     * context names no cell of that table, over the cell at the point; outside every cell the
     * anchor is one row high at the point. The anchor is added to the table and returned.
     */
    public static CellAnchor createBox(JTable table, jtable.basic.CellContext<?> cell, Point point) {
        int row = -1;
        int column = -1;
        if (cell != null && cell.getTable() == table) {
            row = cell.getRow();
            column = cell.getColumn();
        }
        if ((row < 0 || column < 0) && point != null) {
            row = table.rowAtPoint(point);
            column = table.columnAtPoint(point);
        }
        java.awt.Rectangle bounds;
        if (row >= 0 && column >= 0) {
            bounds = table.getCellRect(row, column, true);
        } else {
            Point at = point != null ? point : new Point();
            bounds = new java.awt.Rectangle(at.x, at.y, 1, table.getRowHeight());
        }
        CellAnchor anchor = new CellAnchor(table, bounds);
        table.add(anchor);
        return anchor;
    }

    /** Fills a square dot of the given size with its top left corner at x, y. */
    public static void paintBox(Graphics g, Color color, int x, int y, int size) {
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, size, size);
        g.setColor(old);
    }

    /**
     * Paints the arrow box of a choice cell: the box in the background colour, framed in the
     * border colour when there is one, with a down arrow shaded top to bottom from one colour to
     * the other.
     */
    public static void paintBox(Graphics2D g2, Color background, int x, int y, int width, int height,
            Color from, Color to, Color border) {
        java.awt.Paint oldPaint = g2.getPaint();
        paintFrame(g2, border, background, x, y, width, height);
        if (from != null && to != null) {
            // a triangle half the box wide, centred in the box
            int w = Math.max(3, width / 2) | 1;
            int ax = x + (width - w) / 2;
            int ay = y + (height - (w / 2 + 1)) / 2;
            g2.setPaint(new java.awt.GradientPaint(ax, ay, from, ax, ay + w / 2 + 1, to));
            g2.fillPolygon(new int[] {ax, ax + w, ax + w / 2}, new int[] {ay, ay, ay + w / 2 + 1}, 3);
        }
        g2.setPaint(oldPaint);
    }

    /** Same as paintBox: the colour sample shown beside a label. */
    public static void paintSample(Graphics g, Color color, int x, int y, int size) {
        paintBox(g, color, x, y, size);
    }

    /** A colour sample of the given size; a highlighted one also gets a darker frame. */
    public static void paintSizedSample(Graphics g, Color color, int x, int y, int width, int height, boolean highlighted) {
        if (color == null) {
            return;
        }
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(x, y, width, height);
        if (highlighted) {
            g.setColor(color.darker());
            g.drawRect(x, y, width - 1, height - 1);
        }
        g.setColor(old);
    }

    /** Paints a plus in a box: background fill, border in the foreground, the cross in the icon color. */
    public static void paintPlus(Graphics2D g2, Color foreground, Color background, Color iconColor,
            int x, int y, int width, int height) {
        paintFrame(g2, foreground, background, x, y, width, height);
        paintCross(g2, iconColor, x, y, width, height);
    }

    /** Paints the plus of an enabled, clickable icon: like paintPlus with a raised inner edge. */
    public static void paintEnabledPlus(Graphics2D g2, Color foreground, Color background, Color iconColor,
            int x, int y, int width, int height) {
        paintFrame(g2, foreground, background, x, y, width, height);
        Color old = g2.getColor();
        g2.setColor(background.brighter());
        g2.drawLine(x + 1, y + 1, x + width - 2, y + 1);
        g2.drawLine(x + 1, y + 1, x + 1, y + height - 2);
        g2.setColor(old);
        paintCross(g2, iconColor, x, y, width, height);
    }

    /** Paints the hover highlight of an icon; a selected one also gets its cross. */
    public static void paintRollover(Graphics2D g2, Color background, Color foreground, boolean selected,
            int x, int y, int width, int height) {
        paintFrame(g2, foreground, background, x, y, width, height);
        if (selected) {
            paintCross(g2, foreground, x, y, width, height);
        }
    }

    private static void paintFrame(Graphics2D g2, Color border, Color fill, int x, int y, int width, int height) {
        Color old = g2.getColor();
        if (fill != null) {
            g2.setColor(fill);
            g2.fillRect(x, y, width, height);
        }
        if (border != null) {
            g2.setColor(border);
            g2.drawRect(x, y, width - 1, height - 1);
        }
        g2.setColor(old);
    }

    /** The cross keeps a margin of a quarter of the box, e.g. 2 px in an 8 px box. */
    private static void paintCross(Graphics2D g2, Color color, int x, int y, int width, int height) {
        if (color == null) {
            return;
        }
        Color old = g2.getColor();
        Object aa = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.setColor(color);
        int mx = Math.max(1, width / 4);
        int my = Math.max(1, height / 4);
        int cx = x + width / 2;
        int cy = y + height / 2;
        g2.drawLine(x + mx, cy, x + width - 1 - mx, cy);
        g2.drawLine(cx, y + my, cx, y + height - 1 - my);
        g2.setColor(old);
        if (aa != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        }
    }

    /** The component itself when it is of the type, else its nearest ancestor of the type, else null. */
    public static <T> T findAncestor(Class<T> type, Component component) {
        for (Component c = component; c != null; c = c.getParent()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
        }
        return null;
    }

    /** The layered pane of the component's root pane, where popups are placed; null when not shown in one. */
    public static JLayeredPane getLayeredPane(Component component) {
        JRootPane root = SwingUtilities.getRootPane(component);
        return root == null ? null : root.getLayeredPane();
    }

    /** The container whose components receive the events forwarded for the component. */
    public static Container findContainer(Component component) {
        return getLayeredPane(component);
    }

    /** The glass pane over the component, which catches the mouse while a popup is attached. */
    public static Component findHost(Component component) {
        JRootPane root = SwingUtilities.getRootPane(component);
        return root == null ? null : root.getGlassPane();
    }

    /**
     * Sends the mouse event to the deepest component of the container under the event's point and
     * returns that component; null when there is none.
     */
    public static Component forwardEvent(Container container, MouseEvent event) {
        if (container == null || event == null) {
            return null;
        }
        Component source = (Component) event.getSource();
        Point p = SwingUtilities.convertPoint(source, event.getPoint(), container);
        Component target = SwingUtilities.getDeepestComponentAt(container, p.x, p.y);
        if (target == null || target == source) {
            return target;
        }
        target.dispatchEvent(SwingUtilities.convertMouseEvent(source, event, target));
        return target;
    }

    /** Takes an inline editor box out of its parent; with relayout the parent is laid out again. */
    public static void removeBox(Component component, boolean relayout) {
        ComponentUtils.removeFromParent(component, relayout);
    }

    public static void removeFromParent(Component component, boolean relayout) {
        ComponentUtils.removeFromParent(component, relayout);
    }
}
