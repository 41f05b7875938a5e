package feature.group;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A top-level window that takes part in window grouping. Besides its group it offers the
 * geometry callers need to fit it to its content: location, preferred and current size, and
 * whether it is maximized (a maximized window is not resized to its content).
 */
public interface GroupWindow extends WindowGroupHolder {

    /**
     * Returns the top-left corner of the window on screen.
     *
     * @return the location of the window
     */
    Point getLocation();

    /**
     * Returns the size the window would like to have.
     *
     * @return the preferred size
     */
    Dimension getPreferredSize();

    /**
     * Returns the current width of the window.
     *
     * @return the width in pixels
     */
    int getWidth();

    /**
     * Returns the current height of the window.
     *
     * @return the height in pixels
     */
    int getHeight();

    /**
     * Resizes the window.
     *
     * @param size the new size
     */
    void setSize(Dimension size);

    /**
     * Tells whether the window is maximized in both directions.
     *
     * @return true when maximized
     */
    boolean isMaximized();
}
