/*
 * Scrollable panel that follows the viewport width, so it scrolls only vertically, and asks for a
 * viewport at most 250 pixels tall. A block scroll moves one visible page and a unit scroll a
 * tenth of it.
 */
package trader.order.confirm;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
class ScrollableInfoPanel extends JPanel implements Scrollable {
    
    private ScrollableInfoPanel() {
        super();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension viewport = super.getPreferredSize();
        // A preferred height of 400 yields a 250-pixel viewport, while 120 stays 120.
        viewport.height = Math.min(viewport.height, 250);
        return viewport;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return Math.max(1, orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width);
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A 250-pixel view scrolls 25 per unit; for a 5-pixel view the tenth is 0, which Math.max
        // raises to 1.
        return Math.max(1, (orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width) / 10);
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    
}
