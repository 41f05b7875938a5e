/*
 * Paints a square icon whose side is the size given at construction. paintIcon fills the whole
 * host component with the icon's color, then draws a black triangle of vertical lines at the
 * icon's position. drawArrow works in icon-local coordinates, so paintIcon translates the Graphics
 * before the call and restores it afterwards.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ArrowIcon implements Icon {
	private final int size;

	private final Color color;

	@Override
	public int getIconWidth() {
		return this.size;
	}

	@Override
	public int getIconHeight() {
		return this.size;
	}
	
	public ArrowIcon( int paramInt, Color paramColor) {
		this.size = paramInt;
		this.color = paramColor;
	}

	@Override
	public void paintIcon( Component paramComponent, Graphics paramGraphics, int paramInt1, int paramInt2) {
		paramGraphics.setColor( this.color);
		paramGraphics.fillRect( 0, 0, paramComponent.getWidth(), 
				paramComponent.getHeight() );

		// The triangle is moved two pixels above y; the exact reverse translate after drawing
		// keeps later painting on this Graphics unaffected.
		paramGraphics.translate( paramInt1, paramInt2 - 2);
		paramGraphics.setColor( Color.black);
		drawArrow( paramGraphics);
		paramGraphics.translate( -paramInt1, -(paramInt2 - 2));
	}

	public void drawArrow( Graphics paramGraphics) {
		// Length of the first line. For example, size 5 gives lines of 8, 6, 4, 2 and 0 pixels in
		// columns 0 to 4, each starting one pixel lower, which forms a right-pointing triangle.
		int lineCount = getIconHeight() * 2 - 2;
		boolean VERIFIED = Column.isVerified();
		int row = 0;

		// one vertical line per column, each two pixels shorter than the previous
		while (row < getIconHeight()) {
			int top = row + 1;
			paramGraphics.drawLine( row, top, row, top + lineCount);
			lineCount -= 2;
			row++;
			
			// When Column.isVerified() is false, only the first column is drawn.
			if (!VERIFIED) {
				break;
			}
		} 
	}

	@Override
	public String toString() {
		return "ArrowIcon " + this.size + " " + this.color;
	}
}
