package feature.desktop;

/**
 * Told when a dockable window moves into or out of a desktop.
 */
public interface DesktopListener {
    void desktopChanged(DockableWindow window, DesktopHost desktop);
}
