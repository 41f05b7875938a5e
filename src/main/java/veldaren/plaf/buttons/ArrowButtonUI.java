/*
 * Draws the symbol of an expand-style button whose pinned state comes from a TagButtonPanel: while
 * pinned only a horizontal bar is painted, otherwise the inherited symbol logic runs, and no label
 * text is ever painted. Both bar painters draw a two-pixel-thick bar centred in the area and
 * spanning half of it.
 */
package veldaren.plaf.buttons;

import feature.activitymonitor.ui.ExpandButtonUI;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;

public class ArrowButtonUI extends ExpandButtonUI {
    /**
     * Asked for its pinned state on every symbol paint; set once in the constructor.
     */
    final TagButtonPanel button;
    
    @Override
    protected void paintSymbol(final Graphics2D g2, final int width, final int height) {
        // The pinned check happens on each paint, so a change in pinned state shows at the next
        // repaint.
        if (this.button.isPinned()) {
            this.paintHorizontalBar(g2, width, height);
        }
        else {
            super.paintSymbol(g2, width, height);
        }
    }
    
    @Override
    protected void paintVerticalBar(final Graphics2D g2, final int width, final int height) {
        final int innerWidth = width - 2;
        final int innerHeight = height - 2;
        final double length = innerHeight * 0.5;
        final double x = innerWidth * 0.5 + 1.0;
        final double top = innerHeight * 0.5 - length * 0.5 + 1.0;
        final double bottom = top + length;
        g2.drawLine((int)x, (int)top, (int)x, (int)bottom - 1);
        // A second line one pixel to the left makes the bar two pixels thick.
        g2.drawLine((int)x - 1, (int)top, (int)x - 1, (int)bottom - 1);
    }
    
    @Override
    protected void paintHorizontalBar(final Graphics2D g2, final int width, final int height) {
        final int innerWidth = width - 2;
        final int innerHeight = height - 2;
        // The bar spans half the inner width, centred, plus one for the edge margin; for width 16
        // the inner width is 14, length 7, left 4.5 and right 11.5, so after truncation the lines
        // run from x 4 to 10.
        final double length = innerWidth * 0.5;
        final double left = innerWidth * 0.5 - length * 0.5 + 1.0;
        final double right = left + length;
        final double y = innerHeight * 0.5 + 1.0;
        g2.drawLine((int)left, (int)y, (int)right - 1, (int)y);
        g2.drawLine((int)left, (int)y - 1, (int)right - 1, (int)y - 1);
    }
    
    /**
     * Left empty so the button shows only its symbol, never text.
     */
    @Override
    protected void paintText(final Graphics graphics, final JComponent c, final Rectangle textRect, final String text) {
    }
    
    public ArrowButtonUI(final TagButtonPanel button) {
        super();
        this.button = button;
    }
}
