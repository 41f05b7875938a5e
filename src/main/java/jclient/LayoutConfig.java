package jclient;

/**
 * How the tabs of a tabbed pane are laid out: the width kept free beside the tabs (e.g. for
 * buttons) that the tab runs may not use.
 */
public class LayoutConfig {
    private final int reservedWidth;

    public LayoutConfig(int reservedWidth) {
        this.reservedWidth = Math.max(0, reservedWidth);
    }

    /** The width, in pixels, the tab runs leave free. */
    public int getReservedWidth() {
        return reservedWidth;
    }
}
