package feature.calendars.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a calendar cell: its text and icon, and an info icon at the cell's trailing edge for
 * cells that carry extra detail. The info icon is hit-tested from mouse events so columns can show
 * the detail tooltip or consume the click.
 */
public class CalendarCellRenderer extends DefaultTableCellRenderer {

    private static final int ICON_GAP = 2;

    private final Icon infoIcon;
    private final boolean centered;
    private Object subtext;

    public CalendarCellRenderer(Icon infoIcon, boolean centered) {
        this.infoIcon = infoIcon;
        this.centered = centered;
    }

    /** The cell's secondary value; a non-empty one shows the info icon. */
    public void setSubtext(Object subtext) {
        this.subtext = subtext;
    }

    public Object getSubtext() {
        return subtext;
    }

    private boolean hasSubtext() {
        return subtext != null && !subtext.toString().isEmpty();
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        subtext = null;
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (infoIcon != null && hasSubtext()) {
            Rectangle bounds = iconBounds(new Rectangle(0, 0, getWidth(), getHeight()), centered);
            infoIcon.paintIcon(this, g, bounds.x, bounds.y);
        }
    }

    /** Whether the mouse is over the info icon of the cell under it. */
    public boolean isOnIcon(MouseEvent event) {
        return isOnIconFor(event, centered);
    }

    /** Whether the mouse is over the info icon, drawn centred in the cell when asked. */
    public boolean isOnIconFor(MouseEvent event, boolean centeredIcon) {
        if (infoIcon == null || !(event.getComponent() instanceof JTable)) {
            return false;
        }
        JTable table = (JTable) event.getComponent();
        Point point = event.getPoint();
        int row = table.rowAtPoint(point);
        int column = table.columnAtPoint(point);
        if (row < 0 || column < 0) {
            return false;
        }
        return iconBounds(table.getCellRect(row, column, false), centeredIcon).contains(point);
    }

    private Rectangle iconBounds(Rectangle cell, boolean centeredIcon) {
        int width = infoIcon.getIconWidth();
        int height = infoIcon.getIconHeight();
        int x = centeredIcon ? cell.x + (cell.width - width) / 2 : cell.x + cell.width - width - ICON_GAP;
        int y = cell.y + (cell.height - height) / 2;
        return new Rectangle(x, y, width, height);
    }
}
