package feature.desktop;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.RootPaneContainer;

/**
 * A window that dims itself with a mask while a popup is open, leaving some regions clear and
 * clickable.
 */
public interface ExpiryFilter {

    /** Whether the mask is to be shown now. */
    boolean isMaskActive();

    /** The regions the mask leaves clear, in the mask's coordinates; may be null for none. */
    List<Rectangle> getClearRegions();

    /** The frame whose popup menus also stay clear. */
    RootPaneContainer getFrame();
}
