package feature.desktop;

/**
 * A desktop as seen from outside its window: whether it is the primary desktop of the client.
 */
public interface DesktopView {

    /** True for the main desktop, which other desktops are opened from. */
    boolean isPrimary();
}
