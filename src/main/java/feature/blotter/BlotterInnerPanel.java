/*
 * Collapsible panel that hosts a docked filter view, reapplies the view's current filter each time
 * it opens, and holds back refreshes while the view suppresses them.
 */
package feature.blotter;

import javax.swing.JComponent;
import javax.swing.JPanel;

import veldaren.CollapsiblePanel;
import veldaren.DockPosition;

/**
 * Panel hosting a {@link DockedFilterView}.
 */
class BlotterInnerPanel
    extends CollapsiblePanel {

    //-----------------------------------------------------------------------------
    // Constructor
    //-----------------------------------------------------------------------------

    public BlotterInnerPanel(final DockedFilterView dockedFilterView, final JPanel contents, final JComponent context,
                             final DockPosition topConstraint) {

        super(contents, context, true, topConstraint);

        this.owner = dockedFilterView;
    }

    //-----------------------------------------------------------------------------
    // CollapsiblePanel methods
    //-----------------------------------------------------------------------------

    @Override
    public void onOpen() {
        // The filter is reapplied before the inherited open runs, so the contents shown on opening
        // already reflect it.
        owner.applyFilter(DockedFilterView.filterOf(owner));
        super.onOpen();
    }

    @Override
    public void refresh() {
        final boolean simulated = BlotterManager.isSimulated();

        // A refresh goes through in simulation or when the hosted view does not suppress
        // refreshes; otherwise it is dropped.
        if (simulated || !DockedFilterView.isRefreshSuppressed(owner)) {
            super.refresh();
        }
    }

    /**
     * Bypasses the suppression check in refresh, for callers that must refresh in any case.
     */
    public void refreshBase() {
        super.refresh();
    }

    /** Filter being hosted. */
    final DockedFilterView owner;
}
