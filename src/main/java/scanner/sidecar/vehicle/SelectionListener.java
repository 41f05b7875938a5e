package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.ClientContext;

/**
 * Opens the described template, looked up in the user's templates by the description's title
 * (the template's name), in the editor with its fields section expanded.
 */
class SelectionListener implements ActionListener {
    private final SidecarScannerDescription owner;

    SelectionListener(SidecarScannerDescription owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ScannerContext2 sidecar = owner.getSidecar();
        SidecarScannerTemplate template = ClientContext.getInstance().getFeatureFlags().getTemplateStore()
                .find(owner.getTitle());
        if (sidecar != null && template != null) {
            sidecar.openEditor(template, ZippyType.FIELDS);
        }
    }
}
