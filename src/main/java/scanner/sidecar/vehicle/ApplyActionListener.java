/*
 * Button handler that opens one scanner template in its selector and then closes the selector's
 * window.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.ComponentUtils;

class ApplyActionListener implements ActionListener {
    final SidecarScannerTemplate template;
    final SidecarScannerSelector owner;

    ApplyActionListener(SidecarScannerSelector sidecarScannerSelector, SidecarScannerTemplate sidecarScannerTemplate) {
        this.owner = sidecarScannerSelector;
        this.template = sidecarScannerTemplate;
    }

    /**
     * The template is opened on the owner first and the owner's window is closed only afterwards,
     * so openTemplate still runs while the window is open.
     */
    public void actionPerformed(ActionEvent e) {
        this.owner.openTemplate(this.template);
        ComponentUtils.closeWindow(this.owner.getWindow());
    }
}
