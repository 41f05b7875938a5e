package twslaunch.trader.common;

import java.awt.Font;

/**
 * A part of a window that takes the window's font itself, because it is not a plain child the
 * window's font reaches.
 */
public interface FontAware {

    /** Takes the font the window now uses. */
    void applyFont(Font font);
}
