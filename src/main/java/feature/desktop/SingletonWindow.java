package feature.desktop;

/**
 * A desktop window of which at most one is open: opening it again brings the open one forward.
 */
public interface SingletonWindow extends DesktopItem {
}
