/*
 * Paints a cell's RangeRatio as a shaded bar with a cylinder-like look, through the single shared
 * instance. paint reads the shared string table and the range that a column stored on the
 * renderer. A null table paints nothing, and a null range falls back to the inherited text
 * painting. A component wider than tall gets a horizontal bar between the from and to fractions of
 * its width; otherwise a vertical bar is measured upward from the bottom edge. Each bar is drawn
 * as a highlighted half and a shaded half, using two gradient fills.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import twslaunch.jutils.ColorTools;

public class CylinderRenderer extends FromToGraphicsRenderer
{
    public static final CylinderRenderer instance = new CylinderRenderer();

    private CylinderRenderer()
    {
    }

    @Override
    public void paint(Graphics g)
    {
        String[] strings = getStringTable();
        RangeRatio r = data();
        if (strings != null)
        {
            if (r != null)
            {
                int width = getWidth();
                int height = getHeight();
                fillBackground(g, width, height);

                Color fg = getForeground();
                Color bright = ColorTools.lighter(fg);
                // The shadow colour is two steps darker than the foreground; it is the far end of
                // the gradient on the lower or right half.
                Color shadow = fg.darker().darker();

                int x1 = 0, y1 = 0;
                int dx = 0, dy = 0;

                // While the table is present, the horizontal layout is chosen only when width
                // exceeds height, so a square cell is drawn vertically.
                boolean isWideTable = (strings != null) ? (width > height) : true;
                double from = r.from();
                double to = r.to();

                if ((strings == null) || isWideTable)
                {
                    // Fractions become pixels by adding 0.5 and truncating. Width 100, from 0.5,
                    // to 0.75 gives x1 = 50 and dx = 25. With to 0.25, dx = (int)(-24.5) = -24,
                    // which flips to dx = 24 and x1 = 26, so the rectangle always has a positive
                    // width.
                    x1 = (int) (from * width + 0.5);
                    dx = (int) ((to - from) * width + 0.5);
                    if ((strings != null) && (dx < 0))
                    {
                        dx = -dx;
                        x1 -= dx;
                    }
                }
                if ((strings == null) || !isWideTable)
                {
                    y1 = (int) (height * from + 0.5);
                    // For a vertical bar, y1 ends up at the pixel for "to", measured from the
                    // bottom. With height 40, from 0.5 and to 0.75: y1 = 20 and dy = -10, which
                    // flips to dy = 10 and y1 = 30, then y1 = 40 - 30 = 10.
                    dy = -(int) (height * (to - from) + 0.5);
                    if ((strings != null) && (dy < 0))
                    {
                        dy = -dy;
                        y1 += dy;
                    }
                    if (strings != null)
                    {
                        y1 = height - y1;
                    }
                }

                // Now let's paint
                Graphics2D g2 = (Graphics2D) g;

                if ((strings == null) || isWideTable)
                {
                    // The cyclic gradient runs from the foreground at the top to the lighter
                    // colour at a quarter of the height and back again, which lights the middle of
                    // the upper half.
                    GradientPaint paint = new GradientPaint(0,0, fg, 0, height/4, bright, true);
                    Rectangle rc = new Rectangle(x1, 0, dx, height/2);
                    g2.setPaint(paint);
                    g2.fill(rc);

                    if (strings != null)
                    {
                        // The lower half shades from the foreground at mid-height down to the
                        // darkened colour at the bottom edge.
                        paint = new GradientPaint(0, height/2, fg, 0, height, shadow, false);
                        rc = new Rectangle(x1, height/2, dx, height);
                        g2.setPaint(paint);
                        g2.fill(rc);
                    }
                }
                if ((strings == null) || !isWideTable)
                {
                    // This is the same lighting as the horizontal bar, turned sideways: lighter
                    // toward a quarter of the width and darker toward the right edge.
                    GradientPaint paint = new GradientPaint(0,0, fg, width/4, 0, bright, true);
                    Rectangle rc = new Rectangle(0, y1, width/2, dy);
                    g2.setPaint(paint);
                    g2.fill(rc);

                    if (strings != null)
                    {
                        paint = new GradientPaint(width/2, 0, fg, width, 0, shadow, false);
                        rc = new Rectangle(width/2, y1, width, dy);
                        g2.setPaint(paint);
                        g2.fill(rc);
                    }
                }
            }
            else
            {
                super.paint(g);
            }
        }
    }

}
