/*
 * Supplies the sort-direction triangle for table headers: sortIcon wraps its arguments in a
 * private Icon that fills a triangle centred in a size-by-size square.
 */
package trader.common.data.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

/** Small icons drawn in table headers. */
public final class TableIcons {

    private TableIcons() {
    }

    /** A triangle pointing down for a descending sort, up for an ascending one, size pixels square. */
    public static Icon sortIcon(boolean descending, int size) {
        return new SortIcon(descending, size);
    }

    private static final class SortIcon implements Icon {
        private final boolean descending;
        private final int size;

        SortIcon(boolean descending, int size) {
            this.descending = descending;
            // Sizes below 4 become 4, so the triangle is at least 2 pixels wide and 1 high.
            this.size = Math.max(4, size);
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Drawing on a copy keeps the antialiasing hint and colour off the caller's Graphics;
            // the copy is disposed after filling.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color = c != null ? c.getForeground() : UIManager.getColor("Label.foreground");
            g2.setColor(color != null ? color : Color.DARK_GRAY);
            int w = size / 2;
            int h = size / 4;
            // For size 16: w is 8, h is 4, the base runs from x+4 to x+12 and the top is y+6.
            int left = x + (size - w) / 2;
            int top = y + (size - h) / 2;
            int[] xs = { left, left + w, left + w / 2 };
            // Descending puts the flat edge on top with the tip below it.
            int[] ys = descending ? new int[] { top, top, top + h } : new int[] { top + h, top + h, top };
            g2.fillPolygon(xs, ys, 3);
            g2.dispose();
        }

        @Override
        public int getIconWidth() {
            return size;
        }

        @Override
        public int getIconHeight() {
            return size;
        }
    }
}
