package feature.blotter;

/**
 * The filter section of a blotter window docked inside it, in a panel that opens and closes. While
 * a filter is being applied from the panel, the panel's own refreshes are held back; the filter can
 * be maximized to take the window's room.
 */
public class DockedFilterView extends FilterView {
    private static final long serialVersionUID = 1L;

    private volatile boolean refreshSuppressed;
    private volatile boolean maximized;

    public DockedFilterView(BlotterTicketView owner) {
        super(owner);
    }

    /** The tickets view the filter belongs to. */
    public BlotterTicketView getTicketView() {
        return getOwner();
    }

    /** Applies the filter settings; the hosting panel does not refresh meanwhile. */
    public void applyFilter(FilterSettings filter) {
        refreshSuppressed = true;
        try {
            applySettings(filter);
        } finally {
            refreshSuppressed = false;
        }
    }

    public boolean isMaximized() {
        return maximized;
    }

    /** The filter settings in force. */
    static FilterSettings filterOf(DockedFilterView view) {
        return view.getSettings();
    }

    static boolean isRefreshSuppressed(DockedFilterView view) {
        return view.refreshSuppressed;
    }

    /** Opens the filter in full: it is no longer collapsed and takes the room it needs. */
    static void maximizeFilter(DockedFilterView view) {
        view.maximized = true;
        view.setCollapsed(false);
        view.revalidate();
        view.repaint();
    }
}
