package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Builds the description again, e.g. after the scanner parameters arrived.
 */
class DescriptionRefreshListener implements ActionListener {
    private final SidecarScannerDescription owner;

    DescriptionRefreshListener(SidecarScannerDescription owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.onOpen();
        owner.revalidate();
        owner.repaint();
    }
}
