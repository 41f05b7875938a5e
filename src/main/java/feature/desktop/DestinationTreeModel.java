package feature.desktop;

import java.awt.Dimension;

/** A window with a size policy of its own: whether the user may resize or close it, and its size when first shown. */
public interface DestinationTreeModel {

    boolean allowsResizing();

    boolean isClosable();

    /** The size the window opens at when no saved size applies. */
    Dimension getDefaultWindowSize();
}
