/*
 * Puts one component in the centre of a transparent panel that a scroll pane's viewport stretches
 * to its own width, so the content fills the width and scrolls only up and down.
 */
package veldaren;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * Wraps content for a scroll pane so it takes the viewport's width and scrolls only vertically.
 */
public class ScrollableWrapper extends JPanel implements Scrollable {

    private static final int UNIT = 16;

    public ScrollableWrapper(JComponent content) {
        super(new BorderLayout());
        add(content, BorderLayout.CENTER);
        setOpaque(false);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        // Every arrow or wheel step moves a fixed 16 pixels, whatever the orientation or
        // direction.
        return UNIT;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        // A page step moves one whole visible extent, e.g. 300 pixels in a view 300 pixels high.
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // With width tracked but height not, a taller preferred height than the viewport brings up
        // the vertical bar.
        return false;
    }
}
