/*
 * Paints a cell's RangeRatio as a filled wedge, with the wide end at the from position and the
 * point at the to position. The single shared instance reads the shared string table and its
 * stored range. A null table paints nothing, and a null range falls back to the inherited text
 * painting. A component wider than tall gets a horizontal wedge; otherwise a vertical one is
 * measured upward from the bottom edge.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

public class PendantRenderer extends FromToGraphicsRenderer
{
    private PendantRenderer()
    {
    }

    public static final PendantRenderer instance = new PendantRenderer();

    /**
     * One hints object is shared by every paint and added to each Graphics2D, so the slanted edges
     * are antialiased.
     */
    private static final RenderingHints antialiasingHints = new RenderingHints(
        RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);

    @Override
    public void paint(Graphics g)
    {
        String[] strArr = FromToGraphicsRenderer.getStringTable();
        RangeRatio r = data();
        if (strArr != null) {
            if (r != null) {
                int width = getWidth();
                int height = getHeight();
                fillBackground(g, width, height);

                boolean isWideTable = (strArr != null) ? (width > height) : true;
                double from = r.from();
                double to = r.to();

                // Now let's paint

                Color fg = getForeground();
                Graphics2D g2 = (Graphics2D) g;
                g2.setPaint(fg);
                g2.addRenderingHints(antialiasingHints);

                Polygon poly = new Polygon();
                if ((strArr == null) || isWideTable) {

                	int x1 = (int) (from * width + 0.5);
                    int x2 = (int) (to * width + 0.5);
                    // Example with height 20: y = 9, so the base runs from row 0 to row 19 at x1
                    // and the point covers rows 9 and 10 at x2.
                    int y = (height - 1)/2;

                    poly.addPoint(x1, 0);
                    poly.addPoint(x2, y);
                    poly.addPoint(x2, y + 1);
                    poly.addPoint(x1, y*2 + 1);

                    if (strArr != null)
                    {
                        g2.fill(poly);
                        // Returning here keeps the vertical wedge below from also being drawn.
                        return;
                    }
                }

                // Values are measured from the bottom edge, so a larger value sits higher. With
                // width 11, the point spans columns 5 and 6 and the base runs from 0 to 11.
                int y1 = height - (int) (height * from + 0.5);
                int y2 = height - (int) (height * to + 0.5);
                int x = (width - 1)/2;

                poly.addPoint(0, y1);
                poly.addPoint(x, y2);
                poly.addPoint(x+1, y2);
                poly.addPoint(x*2 + 1, y1);

                g2.fill(poly);
            } else super.paint(g);
        }
    }

}
