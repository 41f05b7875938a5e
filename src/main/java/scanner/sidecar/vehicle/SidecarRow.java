package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

/**
 * A row of the sidecar that holds an on/off filter editor; after the template changed the row
 * reads the filter state back into its editor on the event thread.
 */
class SidecarRow {
    final ViewRefresher owner;

    SidecarRow(ViewRefresher owner) {
        this.owner = owner;
    }

    /** Reads the template's state into the row's editor once the current event is handled. */
    void refreshLater() {
        SwingUtilities.invokeLater(new DeferredRunner(this));
    }
}
