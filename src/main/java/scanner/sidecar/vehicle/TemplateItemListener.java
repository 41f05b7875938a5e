/*
 * Action listener bound to one template when the selector builds its list; every action it
 * receives passes that same template to the selector's openTemplate.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens one template of the selector's list.
 */
class TemplateItemListener implements ActionListener {
    private final SidecarScannerSelector owner;
    private final SidecarScannerTemplate template;

    TemplateItemListener(SidecarScannerSelector owner, SidecarScannerTemplate template) {
        this.owner = owner;
        this.template = template;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.openTemplate(template);
    }
}
