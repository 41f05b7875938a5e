/*
 * Paints a speech-bubble border: a rounded body, a stacked translucent shadow and a triangular tip
 * aimed at the content's anchor point. paintBorder takes the corner size and anchor from the
 * BubbleContent it paints. It builds the body rectangle from the insets, then works out the tip's
 * base with EdgeLine geometry between the body centre and the anchor. When
 * NewUIPopup.getSharedState() is non-null, a shorter path runs that skips the body and draws a
 * single shadow layer. The Insets given to setInsets serve both as the reported border insets and
 * as the margin the drawing is shrunk by.
 */
package feature.ui.popup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.SwingUtilities;
import javax.swing.border.AbstractBorder;

public class BubbleBorder extends AbstractBorder {
	private static final double SHADOW_RATIO = 0.05;

	/**
	 * Black at 5% opacity; the stacked shadow rectangles overlap, so the shadow gets darker toward
	 * its inner area.
	 */
	private static final Color SHADOW_COLOR = new Color(0f, 0f, 0f, (float) SHADOW_RATIO);
	private final Color fillColor;
	private final boolean horizontal;
	private boolean outline;
	/**
	 * getBorderInsets returns this same reference, and paintBorder subtracts it from the painted
	 * area; setInsets replaces the reference rather than copying it.
	 */
	private Insets insets = new Insets(0, 0, 0, 0);

	public BubbleBorder(Color fillColor, boolean horizontal, boolean outline) {
		this.fillColor = fillColor;
		this.horizontal = horizontal;
		this.outline = outline;
	}

	@Override
	public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
		// Throws ClassCastException if the border is installed on anything other than a
		// BubbleContent.
		BubbleContent pcp = (BubbleContent) component;

		Graphics2D g = (Graphics2D) graphics;

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		Rectangle bounds = new Rectangle(x, y, width, height);

		// Shared state selects a shorter painting path: no tip push-out, a fixed edge choice, one
		// shadow layer and no body.
		boolean shared = NewUIPopup.getSharedState() != null;

		bounds.x += insets.left;
		bounds.y += insets.top;
		bounds.width -= insets.left + insets.right;
		bounds.height -= insets.top + insets.bottom;

		// The corner size also serves as the tip's half-base width and the arc of every rounded
		// rectangle. Growing by it and shifting back by half keeps the body centred: corner 20 on
		// a 100x60 area gives 120x80, starting 10 pixels up and to the left.
		double shadowWidth = pcp.getCornerSize();

		bounds.width += shadowWidth;
		bounds.height += shadowWidth;
		bounds.x -= shadowWidth / 2.0;
		bounds.y -= shadowWidth / 2.0;

		Point r0Point = new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);

		Point r1 = pcp.getAnchorPoint();

		// The anchor is given in the parent's coordinates; converting it puts it in the same frame
		// as bounds.
		r1 = SwingUtilities.convertPoint(pcp.getParent(), r1, pcp);

		// push the tip outwards on the sides it lies beyond
		if (!shared) {
			// Moving the tip 1.5 corner sizes further out, on each axis where it already lies
			// beyond the body, makes the tip stick out past the enlarged body; horizontal bubbles
			// keep the raw anchor.
			if (!horizontal) {
				if (r1.x > bounds.x + bounds.width) {
					r1.x += shadowWidth * 1.5;
				} else if (r1.x < bounds.x) {
					r1.x -= shadowWidth * 1.5;
				}
				if (r1.y > bounds.y + bounds.height) {
					r1.y += shadowWidth * 1.5;
				} else if (r1.y < bounds.y) {
					r1.y -= shadowWidth * 1.5;
				}
			}
		} else if ((horizontal ? 1 : 0) > bounds.x) {
			r1.y += shadowWidth * 1.5;
		}

		int shadowDelta = (int) (shadowWidth / 2.0);

		EdgeLine r0r1 = new EdgeLine(r0Point, r1);

		EdgeLine perpendicularToR0R1 = r0r1.perpendicular(r0Point);

		// Candidate edge points at the bottom, left, right and top midpoints, each one pixel
		// inside the body.
		Point r2 = new Point(r0Point.x, bounds.y + bounds.height - 1);
		Point r3 = new Point(bounds.x + 1, r0Point.y);
		Point r4 = new Point(bounds.x + bounds.width - 1, r0Point.y);
		Point r5 = new Point(r0Point.x, bounds.y + 1);

		boolean vertical = perpendicularToR0R1.isVertical();
		// Unless shared, r2 and r5 slide along the centre-to-tip line to where it crosses the
		// bottom and top edges, and r3 and r4 to where it crosses the sides; each slide is skipped
		// when that line would leave xAt or yAt undefined.
		if (!shared) {
			if (!vertical) {
				r2.x = (int) r0r1.xAt(r2.y);
				r5.x = (int) r0r1.xAt(r5.y);
			}
			vertical = r0r1.isVertical();
		}

		if (!vertical) {
			r3.y = (int) r0r1.yAt(r3.x);
			r4.y = (int) r0r1.yAt(r4.x);
		}

		Point r6 = new Point();
		Point r7 = new Point();

		// One pixel of slack lets edge points that integer truncation pushes onto or just past the
		// border still count as inside.
		Rectangle litmusBounds = inflate(bounds, 1);

		// edge point where the line from the centre towards the tip leaves the bubble
		Point iPoint;
		// Without shared state, the first candidate in the order bottom, top, right that
		// r0r1.isAhead accepts and that lies in litmusBounds is taken; left is the fallback.
		if (shared) {
			iPoint = r0r1.isAhead(r2) ? r4 : r3;
		} else if (r0r1.isAhead(r2) && litmusBounds.contains(r2)) {
			iPoint = r2;
		} else if (r0r1.isAhead(r5) && litmusBounds.contains(r5)) {
			iPoint = r5;
		} else if (r0r1.isAhead(r4) && litmusBounds.contains(r4)) {
			iPoint = r4;
		} else {
			iPoint = r3;
		}

		// Runs once; each break places r6 and r7 on the perpendicular through the centre, one
		// corner size to either side.
		for (;;) {
			if (!shared && perpendicularToR0R1.isVertical()) {
				r6.y = (int) (r0Point.y + shadowWidth);
				r7.y = (int) (r0Point.y - shadowWidth);

				r6.x = (int) perpendicularToR0R1.xAt(r6.y);
				r7.x = (int) perpendicularToR0R1.xAt(r7.y);

				break;
			}

			if (!shared && r0r1.isVertical()) {
				r6.x = (int) (r0Point.x + shadowWidth);
				r7.x = (int) (r0Point.x - shadowWidth);

				r6.y = (int) perpendicularToR0R1.yAt(r6.x);
				r7.y = (int) perpendicularToR0R1.yAt(r7.x);

				break;
			}

			// Stepping shadowWidth*cos(atan(slope)) in x makes the step along the sloped line
			// exactly shadowWidth: with slope 1 and width 20, x and y each move about 14.1, a
			// distance of 20.
			double slope = perpendicularToR0R1.slope();
			double angle = Math.atan(slope);
			double r8Angle = Math.cos(angle);
			double ix1 = r0Point.x + shadowWidth * r8Angle;
			double ix2 = r0Point.x - shadowWidth * r8Angle;
			r6.y = (int) perpendicularToR0R1.yAt(ix1);
			r7.y = (int) perpendicularToR0R1.yAt(ix2);

			r6.x = (int) ix1;
			r7.x = (int) ix2;
			break;
		}

		// Where these parallels meet the chosen edge gives the tip's two base corners, about two
		// corner sizes apart.
		EdgeLine pl7 = r0r1.parallel(r6);
		EdgeLine pl8 = r0r1.parallel(r7);

		// On the top or bottom edge the base points keep iPoint's y and take x from the parallels;
		// on a side edge they keep its x and take y.
		if (!shared && (iPoint == r5 || iPoint == r2)) {
			r6 = new Point(iPoint);
			r7 = new Point(iPoint);

			if (perpendicularToR0R1.isVertical()) {
				r6.x -= shadowWidth;
				r7.x += shadowWidth;
			} else {
				r6.x = (int) pl7.xAt(r6.y);
				r7.x = (int) pl8.xAt(r7.y);
			}
		} else {
			r6 = new Point(iPoint);
			r7 = new Point(iPoint);

			r6.y = (int) pl7.yAt(r6.x);
			r7.y = (int) pl8.yAt(r7.x);
		}

		int pointCount = 3;

		if (shared) {
			if (iPoint != r3) {
				r7 = r6;
				r6 = iPoint;
			} else if (r7.x <= r3.x + shadowDelta) {
				// r6 and r7 keep their order
			} else {
				Point t = r6;
				r6 = r7;
				r7 = t;
			}
		} else {
			// keep the base of the tip inside the rounded corners
			if (iPoint == r3) {
				// Clamping keeps the base half a corner size away from the body's extremes so it
				// does not reach into the rounded corners; each clamped point slides along its own
				// parallel.
				if (r6.y < r5.y + shadowDelta) {
					r6.y = r5.y + shadowDelta;
					r6.x = (int) pl7.xAt(r6.y);
				}
				if (r6.y > r2.y - shadowDelta) {
					r6.y = r2.y - shadowDelta;
					r6.x = (int) pl7.xAt(r6.y);
				}
			} else if (iPoint == r4) {
				if (r7.y < r5.y + shadowDelta) {
					r7.y = r5.y + shadowDelta;
					r7.x = (int) pl8.xAt(r7.y);
				}
				if (r7.y > r2.y - shadowDelta) {
					r7.y = r2.y - shadowDelta;
					r7.x = (int) pl8.xAt(r7.y);
				}
			} else if (iPoint == r5 || iPoint == r2) {
				if (r7.x < r3.x + shadowDelta) {
					r7.x = r3.x + shadowDelta;
					r7.y = (int) pl8.yAt(r7.x);
				}

				if (r6.x > r4.x - shadowDelta) {
					r6.x = r4.x - shadowDelta;
					r6.y = (int) pl7.yAt(r6.x);
				}
			}

			// Orders the base so r6 has the larger y, or the larger x on a tie.
			if (r7.y > r6.y || (r7.y == r6.y && r7.x > r6.x)) {
				Point t = r6;
				r6 = r7;
				r7 = t;
			}
		}

		int[] xPoints;
		int[] yPoints;

		xPoints = new int[pointCount];
		xPoints[0] = r1.x;
		xPoints[1] = r6.x;
		xPoints[2] = r7.x;

		yPoints = new int[] { r1.y, r6.y, r7.y };
		g.setColor(SHADOW_COLOR);
		int max = 10;
		// Five passes, i = 0, 2, 4, 6, 8: each rectangle is 2 pixels smaller and shifted 1 pixel
		// right and down from the last, starting 7 left of and 7 below the body.
		for (int i = 0; i < max; i += 2) {
			g.fillRoundRect(bounds.x - 7 + i / 2, bounds.y + 7 + i / 2, bounds.width - i, bounds.height - i,
					(int) shadowWidth, (int) shadowWidth);
			if (shared) {
				break;
			}
		}

		if (!shared) {
			// The tip's edge lines are drawn before the body fill, so the part of them inside the
			// body gets covered.
			if (outline) {
				g.setColor(Color.BLACK);
				g.drawLine(r6.x, r6.y, r1.x, r1.y);

				g.drawLine(r7.x, r7.y, r1.x, r1.y);

			}
			g.setColor(fillColor);

			g.fillRoundRect(bounds.x, bounds.y, bounds.width, bounds.height, (int) shadowWidth, (int) shadowWidth);

			g.setColor(Color.BLACK);
			g.drawRoundRect(bounds.x, bounds.y, bounds.width - 1, bounds.height, (int) shadowWidth, (int) shadowWidth);

			// Without an outline no tip is filled, so only the rounded body shows.
			if (!outline) {
				return;
			}
			g.setColor(fillColor);
		}

		// Covers the body's border stroke at the tip's base, joining tip and body; in shared mode
		// the colour is still SHADOW_COLOR, so the tip comes out translucent.
		g.fillPolygon(xPoints, yPoints, 3);

	}

	public void setInsets(Insets insets) {
		this.insets = insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		return insets;
	}

	@Override
	public boolean isBorderOpaque() {
		// The shadow is translucent and the area outside the rounded body is left unpainted.
		return false;
	}

	/**
	 * Five percent of width plus height: 200x100 gives 15.0.
	 */
	public static double shadowWidth(Dimension dimension) {

		return (dimension.width + dimension.height) * SHADOW_RATIO;

	}

	/**
	 * Returns a grown copy and leaves the argument untouched; each side moves out by pix.
	 */
	private static Rectangle inflate(Rectangle r, int pix) {
		Rectangle ret = new Rectangle(r);
		ret.x -= pix;
		ret.y -= pix;
		ret.width += pix * 2;
		ret.height += pix * 2;
		return ret;
	}

}
