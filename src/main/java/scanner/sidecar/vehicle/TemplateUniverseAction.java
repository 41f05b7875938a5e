/*
 * Action handler that opens the universe detail of one template in its search panel; the template
 * and the panel are fixed when the handler is created.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemplateUniverseAction implements ActionListener {
    final SidecarScannerTemplate template;
    final TemplateSearchPanel owner;

    TemplateUniverseAction(TemplateSearchPanel templateSearchPanel, SidecarScannerTemplate sidecarScannerTemplate) {
        this.owner = templateSearchPanel;
        this.template = sidecarScannerTemplate;
    }

    public void actionPerformed(ActionEvent e) {
        this.owner.showDetail(this.template, ZippyType.UNIVERSE);
    }
}
