package feature.tabs;

import feature.desktop.DesktopPanel;

/**
 * What switches a desktop host between its desktops: it knows the desktop the host shows now.
 */
@FunctionalInterface
public interface TabsController {

    /** The desktop panel the host shows now; null when it shows none. */
    DesktopPanel activeDesktop();
}
