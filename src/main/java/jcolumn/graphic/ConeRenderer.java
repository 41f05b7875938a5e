/*
 * A singleton renderer paints a RangeRatio as a cone that runs from the first ratio to the second.
 * It draws four fills of one reused polygon, each lighter than the one before and painted over it:
 * foreground darkened twice, darkened once, plain foreground, then its contrast color. The cone
 * lies horizontally when the cell is wider than it is high and vertically otherwise. With no data
 * it shows icon() and defers to the inherited paint, and nothing is painted without the string
 * table.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import twslaunch.jutils.ColorTools;

public class ConeRenderer extends FromToGraphicsRenderer {
	public static final ConeRenderer instance = new ConeRenderer();
	/**
	 * Antialiasing hints shared by all paints and added to each Graphics2D.
	 */
	private static final RenderingHints antialiasHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

	/**
	 * Private, so the shared instance is the only one.
	 */
	private ConeRenderer() {
	}

	@Override
	public void paint(Graphics paramGraphics) {
		String[] arrayOfString = getStringTable();
		RangeRatio localRangeRatio = data();
		if (arrayOfString != null) {
			if (localRangeRatio != null) {
				int i = getWidth();
				int j = getHeight();
				fillBackground(paramGraphics, i, j);

				Color localColor1 = getForeground();
				Color localColor2 = ColorTools.contrastOf(localColor1);
				Color localColor3 = localColor1.darker().darker();
				Color localColor4 = localColor1.darker();

				Graphics2D localGraphics2D = (Graphics2D) paramGraphics;
				Polygon localPolygon = new Polygon();

				localGraphics2D.addRenderingHints(antialiasHints);

				// wider than high: the cone lies horizontally
				boolean bool = i > j;
				double d1 = localRangeRatio.getFirst();
				double d2 = localRangeRatio.getSecond();
				if (bool) {
					// Ratios become pixel positions rounded to the nearest pixel: a width of 200
					// with ratios 0.75 and 0.5 gives 150 and 100. The center row is (j - 1) / 2,
					// and the odd height i4 is at most j.
					int i1 = (int) (i * d1 + 0.5D);
					int i2 = (int) (i * d2 + 0.5D);
					int i3 = (j - 1) / 2;
					int i4 = i3 * 2 + 1;

					localGraphics2D.setPaint(localColor3);
					localPolygon.addPoint(i1, i3);
					localPolygon.addPoint(i2, i3);
					localPolygon.addPoint(i2, i3 + 1);
					localPolygon.addPoint(i1, i4);
					localGraphics2D.fill(localPolygon);

					localGraphics2D.setPaint(localColor4);
					// Each later fill moves only the first and fourth points at the i1 end. With a
					// height of 20 (center 9, i4 19), the fourth point's y goes 19, 15, 12 and
					// then 6, while the first point's y goes 9, 9, 0 and then 3.
					localPolygon.ypoints[3] = (i4 * 5 / 6);
					localGraphics2D.fill(localPolygon);

					localGraphics2D.setPaint(localColor1);
					localPolygon.ypoints[0] = 0;
					localPolygon.ypoints[3] = (i4 * 2 / 3);
					localGraphics2D.fill(localPolygon);

					localGraphics2D.setPaint(localColor2);
					localPolygon.ypoints[0] = (i4 / 6);
					localPolygon.ypoints[3] = (i4 / 3);
					localGraphics2D.fill(localPolygon);
					return;
				}
				// In the vertical case y counts up from the bottom, so larger ratios sit higher: a
				// height of 40 with a ratio of 0.25 gives row 30.
				int l = j - (int) (j * d1 + 0.5D);
				int k = j - (int) (j * d2 + 0.5D);
				int m = (i - 1) / 2;
				int n = m * 2 + 1;

				localGraphics2D.setPaint(localColor3);
				localPolygon.addPoint(m, l);
				localPolygon.addPoint(m, k);
				localPolygon.addPoint(m + 1, k);
				localPolygon.addPoint(n, l);
				localGraphics2D.fill(localPolygon);

				localGraphics2D.setPaint(localColor4);
				localPolygon.xpoints[3] = (n * 5 / 6);
				localGraphics2D.fill(localPolygon);

				localGraphics2D.setPaint(localColor1);
				localPolygon.xpoints[0] = 0;
				localPolygon.xpoints[3] = (n * 2 / 3);
				localGraphics2D.fill(localPolygon);

				localGraphics2D.setPaint(localColor2);
				localPolygon.xpoints[0] = (n / 6);
				localPolygon.xpoints[3] = (n / 3);
				localGraphics2D.fill(localPolygon);
				return;
			}
			// Without data the cell shows the icon through the inherited painting.
			setIcon(icon());
			super.paint(paramGraphics);
		}
	}
}
