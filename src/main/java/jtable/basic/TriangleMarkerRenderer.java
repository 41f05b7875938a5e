/*
 * Paints a cell as DefaultTableCellRenderer does, then fills a small triangle in its top-left
 * corner: red if the red marker is on, otherwise green if the green one is on. Both markers start
 * visible, so red shows until setRedVisible(false) is called.
 */
package jtable.basic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;

import javax.swing.table.DefaultTableCellRenderer;

public class TriangleMarkerRenderer extends DefaultTableCellRenderer {
	private static final Color GREEN = Color.GREEN, RED = Color.RED; 
	private static final int TRIANGLE_SIZE = 5;
	/**
	 * Vertices (0,0), (5,0) and (0,5) in cell coordinates form a right-angled corner mark.
	 */
	public static final Polygon TRIANGLE = new Polygon(new int[] {
			0, TRIANGLE_SIZE, 0
	}, new int[] {
			0, 0, TRIANGLE_SIZE
	}, 3);
	private boolean greenVisible = true, redVisible = true;

	/**
	 * The flags live on the renderer, so they apply to every cell it paints until changed again.
	 */
	public void setGreenVisible(boolean greenVisible) {
		this.greenVisible = greenVisible;
	}
	
	public void setRedVisible(boolean redVisible) {
		this.redVisible = redVisible;
	}

	private void paintRed(final Graphics2D g) {
		g.setColor(RED);
		g.fillPolygon(TRIANGLE);
	}

	private void paintGreen(final Graphics2D g) {
		g.setColor(GREEN);
		g.fillPolygon(TRIANGLE);
	}
	
	// the red marker takes precedence over the green one
	public final void paint(Graphics g) {
		super.paint(g);
		if (redVisible) {
			// Colour is set on a disposable copy, leaving the caller's Graphics colour untouched.
			final Graphics grs = g.create();
			try {
				paintRed((Graphics2D) grs);
			} finally {
				grs.dispose();
			}
		} else if (greenVisible) {
			final Graphics grs = g.create();
			try {
				paintGreen((Graphics2D) grs);
			} finally {
				grs.dispose();
			}
		}
	}

}
