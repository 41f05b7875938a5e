/*
 * Change listener that refreshes a scanner view's cards and then resizes the view's window to fit
 * them.
 */
package scanner.sidecar.vehicle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PackOnChangeListener implements ChangeListener {
    final SidecarScannerView owner;

    PackOnChangeListener(SidecarScannerView sidecarScannerView) {
        this.owner = sidecarScannerView;
    }

    /**
     * Cards are refreshed before pack so the window size is computed from the new contents;
     * revalidate then lays out the root pane again.
     */
    public void stateChanged(ChangeEvent e) {
        SidecarScannerView.refreshCards(this.owner);
        this.owner.getWindow().pack();
        this.owner.getWindow().getRootPane().revalidate();
    }
}
