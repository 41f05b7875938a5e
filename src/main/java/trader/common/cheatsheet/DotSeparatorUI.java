/*
 * Paints a separator as a horizontal row of small anti-aliased dots across the clip area. It draws
 * on a copy of the Graphics, so the antialiasing hint never reaches the caller's context.
 */
package trader.common.cheatsheet;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSeparatorUI;

class DotSeparatorUI extends BasicSeparatorUI {

    private final int dotSize = 4;
    final CheatSheetOwner owner;

    /**
     * @param owner the owning <code>CheatSheetOwner</code>
     */
    DotSeparatorUI(final CheatSheetOwner owner) {
        this.owner = owner;
    }

    @Override
    public Dimension getPreferredSize(final JComponent c) {
        return new Dimension(0, 8);
    }

    @Override
    public void paint(final Graphics g, final JComponent c) {
        final Graphics2D g2 = (Graphics2D) g.create();
        int x, y, width, height;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Set up sizes and locations.
        y = 0;
        height = dotSize;

        final Rectangle clip = g.getClipBounds();
        x = clip.x + dotSize;
        // This is an end bound, not a width. Dots start one dot in from the clip's left edge, are
        // placed every 8 pixels, and stop before one dot from the right edge; a clip at x 0 that
        // is 40 wide gets dots at 4, 12, 20 and 28.
        width = clip.x + clip.width - dotSize;
        while (x < width) {
            g2.fillOval(x, y, dotSize, height);
            x += dotSize * 2;
        }

        g2.dispose();
    }
}
