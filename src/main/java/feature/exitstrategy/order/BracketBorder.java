/*
 * Draws a bracket in one colour down the left edge of a Swing component, with a pair of arcs and a
 * short joining stroke near its middle, and reserves room for it through insets. paintBorder swaps
 * in the border colour, draws, then restores the Graphics colour. setSize changes the arc group's
 * size, which is read on the next paint. Both getBorderInsets overloads give the same values:
 * thickness at top and bottom, twice thickness on the left and nothing on the right.
 */
package feature.exitstrategy.order;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

import jutils.StringUtils;

class BracketBorder extends AbstractBorder {
	
    private final Color color;
    private final int thickness;
    /**
     * Size in pixels of the arc group; half of it also sets how far the bracket's ends sit inside
     * its span.
     */
    private int size = 20;

    public void setSize(int size) {
        this.size = size;
    }

    public BracketBorder(PricingLoader owner, Color color, int thickness) {
        this.owner = owner;
        this.color = color;
        this.thickness = thickness;
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height) {
    	
        boolean allow = ExitStrategyOrderEntry.isAttachedMode();
        Color c = graphics.getColor();
        graphics.setColor(color);

        // Example: size 20 and thickness 2 give half 10 and inset 12. A height of 100 gives a span
        // of 50 + 20 + 2 = 72, so the vertical stroke runs from y+12 to y+60.
        int half = size / 2;
        int inset = thickness + half;

        final int span = height / 2 + size + thickness;

        // Bracket along the left edge
        graphics.drawLine(x + thickness, y + inset, x + thickness, y + span - inset);
        graphics.drawLine(x + thickness, y + inset, x + 2 * thickness, y + inset);
        graphics.drawLine(x + thickness, y + span - inset, x + 2 * thickness, y + span - inset);

        // Worked: with y 0, span 72, thickness 2 and half 10, arcY = 36 - 2 + 10/4 = 36 - 2 + 2 =
        // 34.
        final int arcY = (y + span) / 2 - thickness + half / 4;
        final int arcX = x + thickness + half;

        // Each arc is a half-ellipse half wide and size tall. The second arc sits a quarter of
        // size lower, and the line below joins them at their horizontal centre.
        graphics.drawArc(arcX, arcY, half, half * 2, -180, -180);
        graphics.drawArc(arcX, arcY + half / 2, half, half * 2, 180, 180);
        graphics.drawLine(arcX + half / 2, arcY + half, arcX + half / 2, arcY + half / 2 + half);
        // Restores the caller's colour so later painting with the same Graphics is unaffected.
        graphics.setColor(c);

        if (!allow) {
            StringUtils.setFlag(StringUtils.checkFlag());
        }
    }

    @Override
    public Insets getBorderInsets(Component component) {
        return new Insets(thickness, 2 * thickness, thickness, 0);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.top = thickness;
        insets.left = 2 * thickness;
        insets.bottom = thickness;
        insets.right = 0;
        return insets;
    }

    final PricingLoader owner;
}
