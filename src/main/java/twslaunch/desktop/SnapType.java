package twslaunch.desktop;

/**
 * How a window is placed next to the others on the desktop: snapped to their edges or free.
 */
public enum SnapType {
    SNAP,
    FREE
}
