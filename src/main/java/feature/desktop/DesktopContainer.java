package feature.desktop;

/**
 * Marks a component that keeps the mouse events on or under it: the desktop does not start a frame
 * drag from them.
 */
public interface DesktopContainer {
}
