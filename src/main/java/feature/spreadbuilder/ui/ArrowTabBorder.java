/*
 * Paints a panel background shaped as a rounded body with a small triangular pointer above it,
 * near the right edge, in a colour taken from the UI defaults. The font scales the pointer's
 * height and its offset from the right edge, and setFont changes them from the next paint on.
 * Insets are a fixed 3 pixels, and the border is not opaque, so the parent shows through the
 * corners.
 */
package feature.spreadbuilder.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.UIManager;

import veldaren.plaf.BaseBorder;
import veldaren.plaf.ColorTransforms;

import trader.common.ComponentUtils;

class ArrowTabBorder extends BaseBorder
{
    private Font font;

    public ArrowTabBorder(Font _font)
    {
        font = _font;
    }
    
    public void setFont(Font _font)
    {
        font = _font;
    }

    @Override
    public Insets getBorderInsets(Component c)
    {
        return new Insets(3, 3, 3, 3);
    }

    @Override
    public boolean isBorderOpaque()
    {
        return false;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Graphics2D g2 = (Graphics2D) g;
        Object aaHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING); // Get current AA hint
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Arrow near the top right corner, rounded body below it
        int arrWidth = ComponentUtils.scale(font, 20);
        g.setColor(UIManager.getColor("MosaicUIColorsstrategyBuilderIntroductionPanel.background"));

        int x5 = ComponentUtils.scale(font, 30);
        int x4 = width - x5;
        int y4 = arrWidth;
        // Example with arrWidth 20, x5 30 and width 200: x4 = 170 and x3 = 150, so the triangle is
        // (170,0), (150,20), (180,20), with its tip on row 0 and its base on the body's top edge.
        int x3 = x4 - y4;
        int y2 = y4;
        int y3 = 0;

        int[] xPoints = new int[] { x4, x3, width-y4 };
        int[] yPoints = new int[] { y3, y2, y2 };
        g.fillPolygon(new Polygon(xPoints, yPoints, xPoints.length));
        // The body starts arrWidth below y so the triangle sits on it; width - 1 keeps the right
        // edge inside the area, and the corner arcs are 11 pixels.
        g.fillRoundRect(x, y + arrWidth, width - 1, height-arrWidth, 11, 11);
        
        g.setColor(ColorTransforms.getColor("MosaicUIColors.oeButtonBorder"));
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aaHint); // Reset to the original AA hint setting
    }
}
