/*
 * Paints a horizontal gradient behind its children, from the look-and-feel's
 * SectionHeader.gradientBegin color to a header color that is either given or taken from the
 * theme, and records a bordered flag.
 */
package trader.order.confirm;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.UIManager;

import veldaren.plaf.ThemeManager;

public class GradientHeaderPanel extends JPanel {
    
    public GradientHeaderPanel(boolean bordered) {
        this(ThemeManager.getInstance().getHeaderColor(), bordered);
    }
    
    public GradientHeaderPanel(Color c, boolean bordered) {
        this.headerColor = c;
        this.bordered = bordered;
    }
    
    @Override
    public void paint(Graphics g) {
        Rectangle viewport =  getVisibleRect();
        // The gradient ends at 1.5 times the visible width; at a width of 400 it ends at x=600, so
        // only part of the blend is visible.
        GradientPaint headerGradient = new GradientPaint(0, 0, UIManager.getColor("SectionHeader.gradientBegin"), (int) (viewport.width * 1.5), 0, headerColor, false);
        Graphics2D graphics = (Graphics2D) g;
        graphics.setPaint(headerGradient);
        // The fill is a fixed 250 pixels tall, drawn before super.paint paints the children.
        graphics.fillRect(0, 0, viewport.width, 250);
        super.paint(g);
    }
    
    boolean isBordered() {
        return bordered;
    }

    private final Color headerColor;
    private final boolean bordered;
}
