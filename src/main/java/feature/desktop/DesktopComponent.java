package feature.desktop;

/**
 * A component a desktop panel shows for one of its tabs, such as a docked window.
 */
public interface DesktopComponent {

    /** The desktop panel the component is shown in; null while it is in none. */
    DesktopPanel getDesktopPanel();
}
