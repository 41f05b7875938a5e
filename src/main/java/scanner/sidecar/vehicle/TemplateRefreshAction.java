/*
 * Action that asks the scanner base panel's template manager to refresh one template for a search
 * panel and, when that succeeds, repacks the panel's window.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import veldaren.sidecar.SidecarState;

import jutils.StringUtils;

class TemplateRefreshAction implements ActionListener {
    final SidecarScannerTemplate template;
    final TemplateSearchPanel owner;

    TemplateRefreshAction(TemplateSearchPanel templateSearchPanel, SidecarScannerTemplate sidecarScannerTemplate) {
        this.owner = templateSearchPanel;
        this.template = sidecarScannerTemplate;
    }

    /**
     * Nothing happens when refreshTemplate returns false. On success, with flags null, a window
     * whose sidecar state value is null is left as it is; otherwise the state's current value is
     * written back into it and the window is packed.
     */
    public void actionPerformed(ActionEvent e) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        if (ScannerBasePanel.getInstance().getTemplateManager().refreshTemplate(this.template, this.owner)) {
            SidecarState state = this.owner.getWindow().getSidecarState();
            if (flags == null) {
                if (state.getValue() == null) {
                    return;
                }
                state = this.owner.getWindow().getSidecarState();
            }
            state.setValue(this.owner.getWindow().getSidecarState().getValue());
            this.owner.getWindow().pack();
        }
    }
}
