package feature.desktop;

/**
 * Something the desktop shows: a window of a tab. The desktop asks it whether it may be shown
 * next to other items.
 */
public interface DesktopItem {

    /** True when at most one such item may be open. */
    boolean isSingleInstance();
}
