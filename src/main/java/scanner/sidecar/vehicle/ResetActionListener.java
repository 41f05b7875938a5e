/*
 * Action handler that resets the window holding a scanner description; the window is looked up
 * from the description on each event rather than stored.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {
    final SidecarScannerDescription owner;

    ResetActionListener(SidecarScannerDescription sidecarScannerDescription) {
        this.owner = sidecarScannerDescription;
    }

    public void actionPerformed(ActionEvent arg0) {
        this.owner.getWindow().reset();
    }
}
