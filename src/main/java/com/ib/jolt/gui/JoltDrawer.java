package com.ib.jolt.gui;

import com.ib.jolt.util.DontObfuscate;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

/**
 * Helper drawing operations for GUI components.
 */
@DontObfuscate
public class JoltDrawer {

    /**
     * Draws a vertical line with specified length
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the top 'pixel' of the line.
     * @param y coordinate of the top 'pixel' of the line.
     * @param length Length of the line.
     */
    public static void drawVLine(Graphics g, int x, int y, int length) {
        // Graphics.drawLine includes both end points, so the end is y + length - 1 to cover
        // exactly length pixels; e.g. y=10, length=3 paints rows 10, 11 and 12.
        g.drawLine(x, y, x, y + length - 1);
    }

    /**
     * Draws a horizontal line with specified length
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the line.
     * @param y coordinate of the left 'pixel' of the line.
     * @param length Length of the line.
     */
    public static void drawHLine(Graphics g, int x, int y, int length) {
        // Same inclusive end point rule as drawVLine: x=5, length=4 paints columns 5 to 8.
        g.drawLine(x, y, x + length - 1, y);
    }

    /**
     * Draws rectangle outlined manually with desired line thickness
     * @param g Graphics object to use for drawing.
     * @param bounds Rectangle bounds to work with.
     * @param lineThickness Thickness of rectangle outlining.
     */
    public static void drawRect(Graphics g, Rectangle bounds, int lineThickness) {
        drawRect(g, bounds.x, bounds.y, bounds.width, bounds.height, lineThickness);
    }

    /**
     * Draws rectangle outlined manually with desired line thickness
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the line.
     * @param y coordinate of the left 'pixel' of the line.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param lineThickness Thickness of rectangle outlining.
     */
    public static void drawRect(Graphics g, int x, int y,
                                int width, int height, int lineThickness) {
        // Each pass draws one outline one pixel further inward on every side; a thickness of zero
        // or less draws nothing.
        for (int i = 0; i < lineThickness; ++i) {
            // Graphics.drawRect covers width + 1 by height + 1 pixels, so 1 is taken off to stay
            // inside the bounds and 2 * i more for the inset on both sides; e.g. width 10, i=2
            // gives an outline spanning columns x+2 to x+7.
            g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
        }
    }

    /**
     * Fills rectangle bounds
     * @param g Graphics object to use for drawing.
     * @param bounds Rectangle bounds to work with.
     */
    public static void fillRect(Graphics g, Rectangle bounds) {
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * Fills one of four possible rounded corners of a rectangular region.
     * @param g Graphics object to use for drawing.
     * @param bounds Bounds of the rectangular region.
     * @param radius Radius of the 'rounding'; the arc box side is twice this value.
     * @param isTop True if top corners of rectangular region are rounded.
     * @param isLeft True if left corners of rectangular region are rounded.
     */
    public static void fillRounding(Graphics g, Rectangle bounds,
                                    int radius, boolean isTop, boolean isLeft) {
        fillRounding(g, bounds.x, bounds.y, bounds.width, bounds.height, radius, isTop, isLeft);
    }

    /**
     * Fills one of four possible rounded corners of a rectangular region.
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the region.
     * @param y coordinate of the left 'pixel' of the region.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param radius Radius of the 'rounding'; the arc box side is twice this value.
     * @param isTop True if top corners of rectangular region are rounded.
     * @param isLeft True if left corners of rectangular region are rounded.
     */
    public static void fillRounding(Graphics g, int x, int y, int width, int height,
                                    int radius, boolean isTop, boolean isLeft) {
        // Right and bottom corners get an extra one pixel shift when
        // anti-aliasing is off.
        boolean isAAliasingOn = RenderingHints.VALUE_ANTIALIAS_ON
            .equals(((Graphics2D)g).getRenderingHint(RenderingHints.KEY_ANTIALIASING));
        // The hint lookup casts g, so a Graphics that is not a Graphics2D throws
        // ClassCastException. For right or bottom corners the arc box is pulled one more pixel in
        // only without anti-aliasing; e.g. x=0, width=20, radius=4 gives dx 11 without it and 12
        // with it.
        int shift = (isAAliasingOn ? 0 : 1);
        // The arc box is a square of side 2 * radius placed flush with the chosen corner.
        int diameter = 2 * radius;

        int dx;
        int dy;
        if (isLeft) {
            dx = x;
        } else {
            dx = x + width - diameter - shift;
        }
        if (isTop) {
            dy = y;
        } else {
            dy = y + height - diameter - shift;
        }
        // Arc angles run counterclockwise from 3 o'clock, so a 90 degree sweep from 90 is the top
        // left quarter, from 0 top right, from 180 bottom left and from 270 bottom right.
        int startAngle;
        if (isLeft) {
            startAngle = isTop ? 90 : 180;
        } else {
            startAngle = isTop ? 0 : 270;
        }
        g.fillArc(dx, dy, diameter, diameter, startAngle, 90);
    }

    /**
     * Draws one of four possible rings used for rounding of corners of a
        rectangular region.
     * @param g Graphics object to use for drawing.
     * @param bounds Bounds of the rectangular region.
     * @param radius Radius of the 'rounding'; the arc box side is twice this value.
     * @param isTop True if top corners of rectangular region are rounded.
     * @param isLeft True if left corners of rectangular region are rounded.
     * @param ringThickness Thickness of the 'ring'
     */
    public static void drawRounding(Graphics g, Rectangle bounds, int radius,
                                    boolean isTop, boolean isLeft, int ringThickness) {
        drawRounding(g, bounds.x, bounds.y, bounds.width, bounds.height,
                     radius, isTop, isLeft, ringThickness);
    }

    /**
     * Draws one of four possible rings used for rounding of corners of a
        rectangular region.
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the region.
     * @param y coordinate of the left 'pixel' of the region.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param radius Radius of the 'rounding'; the arc box side is twice this value.
     * @param isTop True if top corners of rectangular region are rounded.
     * @param isLeft True if left corners of rectangular region are rounded.
     * @param ringThickness Thickness of the 'ring'
     */
    public static void drawRounding(Graphics g, int x, int y, int width, int height,
                                    int radius, boolean isTop,
                                    boolean isLeft, int ringThickness) {
        int diameter = 2 * radius;

        int dx;
        int dy;
        if (isLeft) {
            dx = x;
        } else {
            // Unlike fillRounding, right and bottom corners are always pulled in one pixel here;
            // drawArc spans diameter + 1 pixels, so the box then ends on x + width - 1.
            dx = x + width - diameter - 1;
        }
        if (isTop) {
            dy = y;
        } else {
            dy = y + height - diameter - 1;
        }
        int startAngle;
        if (isLeft) {
            startAngle = isTop ? 90 : 180;
        } else {
            startAngle = isTop ? 0 : 270;
        }
        int w = diameter;
        int h = diameter;
        // This base arc is always drawn, so even a ringThickness of zero or less yields a one
        // pixel ring.
        g.drawArc(dx, dy, w, h, startAngle, 90);
        if (ringThickness <= 0) return;
        // The extra arcs keep the edge on the corner's side fixed: for a right corner the arc one
        // pixel wider starts at dx - 1 and the arc two pixels narrower at dx + 2, both still
        // ending at dx + w. Stacking arcs of neighbouring radii on that edge thickens the stroke.
        int leftOutDx = isLeft ? 0 : -1;
        int leftInDx = isLeft ? 0 : 2;
        int topOutDy = isTop ? 0 : -1;
        int topInDy = isTop ? 0 : 2;
        g.drawArc(dx + leftOutDx, dy + topOutDy, w + 1, h + 1, startAngle, 90);
        boolean isAAliasingOn = RenderingHints.VALUE_ANTIALIAS_ON
            .equals(((Graphics2D)g).getRenderingHint(RenderingHints.KEY_ANTIALIASING));
        // The narrower arc is added only without anti-aliasing.
        if (!isAAliasingOn) {
            g.drawArc(dx + leftInDx, dy + topInDy, w - 2, h - 2, startAngle, 90);
        }
        // Each further layer moves the box one pixel inward on every side and shrinks it by 2.
        if (ringThickness <= 1) return;
        int extra = isAAliasingOn ? 2 : 1;
        // The innermost layers skip the narrower arc; e.g. ringThickness 4 gives maxN 3 without
        // anti-aliasing, so it is drawn for n=1 and 2, and maxN 2 with it, so only for n=1.
        int maxN = ringThickness - extra;
        for(int n = 1; n < ringThickness; ++n) {
            ++dx; ++dy; w -= 2; h -= 2;
            g.drawArc(dx, dy, w, h, startAngle, 90);
            g.drawArc(dx + leftOutDx, dy + topOutDy, w + 1, h + 1, startAngle, 90);
            if (n >= maxN) continue;
            g.drawArc(dx + leftInDx, dy + topInDy, w - 2, h - 2, startAngle, 90);
        }
    }

    /**
     * Fills rectangle bounds with color or gradient (vertical) depending on
        whether sameColor differs from bgColor or not.
     * @param g Graphics object to use for drawing.
     * @param bounds Rectangle bounds to work with.
     * @param bgColor Background color to use. If null, sameColor is used
        instead. In case it is the same as sameColor, no gradients applied.
     * @param sameColor Gradient end color. If null or equal to bgColor,
        no gradient is used for filling.
     * @param gradientEndFraction Fraction used to get y coordinate of the
        gradient finish point. If 0, no gradient is used.
     */
    public static void fillRectOrGradientSafe(Graphics g, Rectangle bounds,
                    Color bgColor, Color sameColor, double gradientEndFraction) {
        fillRectOrGradientSafe(g, bounds.x, bounds.y, bounds.width, bounds.height,
                               bgColor, sameColor, gradientEndFraction);
    }

    /**
     * Fills rectangle area with color or gradient (vertical) depending on
        whether sameColor differs from bgColor or not.
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the region.
     * @param y coordinate of the left 'pixel' of the region.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param bgColor Background color to use. If null, sameColor is used
        instead. In case it is the same as sameColor, no gradients applied.
     * @param sameColor Gradient end color. If null or equal to bgColor,
        no gradient is used for filling.
     * @param gradientEndFraction Fraction used to get y coordinate of the
        gradient finish point. If 0, no gradient is used.
     */
    public static void fillRectOrGradientSafe(Graphics g, int x, int y, int width, int height,
                           Color bgColor, Color sameColor, double gradientEndFraction) {
        // bgColor wins; sameColor is used only when bgColor is null, and when both are null
        // nothing is painted.
        Color color = bgColor != null ? bgColor : sameColor;
        if (color == null) return;
        // The colors are compared by reference, so an equal but distinct Color instance takes the
        // gradient path; a fraction of exactly 0 always gives a solid fill.
        if (sameColor == null || color == sameColor || gradientEndFraction == 0) {
            g.setColor(color);
            g.fillRect(x, y, width, height);
        } else {
            paintGradient(g, x, y, width, height, color, sameColor, gradientEndFraction);
        }
    }

    /**
     * Fills rectangle bounds area with vertical gradient starting from
        (bounds.x, bounds.y) coordinate to (bounds.x,
        (bounds.y + bounds.height - 1) * gradientEndFraction).
     * @param g Graphics object to use for drawing.
     * @param bounds Rectangle bounds to work with.
     * @param bgColor Gradient start color.
     * @param endColor Gradient end color.
     * @param gradientEndFraction Fraction used to get y coordinate of the
        gradient finish point.
     */
    public static void paintGradient(Graphics g, Rectangle bounds, Color bgColor,
                                     Color endColor, double gradientEndFraction) {
        paintGradient(g, bounds.x, bounds.y, bounds.width, bounds.height,
                      bgColor, endColor, gradientEndFraction);
    }

    /**
     * Fills rectangle area with vertical gradient starting from (x, y)
        coordinate to (x, (y + height - 1) * gradientEndFraction).
     * @param g Graphics object to use for drawing.
     * @param x coordinate of the left 'pixel' of the region.
     * @param y coordinate of the left 'pixel' of the region.
     * @param width Rectangle width.
     * @param height Rectangle height.
     * @param bgColor Gradient start color.
     * @param endColor Gradient end color.
     * @param gradientEndFraction Fraction used to get y coordinate of the
        gradient finish point.
     */
    public static void paintGradient(Graphics g, int x, int y, int width, int height,
                                     Color bgColor, Color endColor, double gradientEndFraction) {
        // Requires g to be a Graphics2D; the gradient stays set as its paint after return.
        Graphics2D g2 = (Graphics2D)g;
        // The end y is the fraction of the absolute bottom row, not of the height, so it depends
        // on y too, and it is truncated; e.g. y=0, height=101, fraction 0.5 gives 50, while y=100,
        // height=21 gives 60.
        g2.setPaint(new GradientPaint(x, y, bgColor, x,
                                      (int)(gradientEndFraction * (y + height - 1)), endColor));
        g2.fillRect(x, y, width, height);
    }
}
