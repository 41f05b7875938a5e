package veldaren;

/** The frame state of a window the window manager tracks: floating, closeable, maximized, minimized, pinned. */
public interface MarketState {

    boolean isFloating();

    boolean isCloseable();

    boolean isMaximized();

    boolean isMinimized();

    boolean isPinned();

    void maximizeWindow();

    void restoreWindow();
}
