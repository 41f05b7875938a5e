package feature.desktop;

/**
 * The tab a dockable window shows in the dock of its host: its title and the host it is attached
 * to. Detached while the window moves between hosts.
 */
public class DockTabPanel {
    private final DockableWindow window;
    private DesktopHost host;
    private String title;

    DockTabPanel(DockableWindow window) {
        this.window = window;
    }

    /** Takes the tab out of its host's dock. */
    public void detach() {
        this.host = null;
    }

    /** Shows the tab in the dock of the host. */
    public void attach(DesktopHost host) {
        this.host = host;
        if (title != null) {
            window.setTitle(title);
        }
    }

    /** Renames the tab and the window it stands for. */
    public void setTitle(String title) {
        this.title = title;
        window.setTitle(title);
    }

    public String getTitle() {
        return title != null ? title : window.getTitle();
    }

    public DesktopHost getHost() {
        return host;
    }

    public boolean isAttached() {
        return host != null;
    }
}
