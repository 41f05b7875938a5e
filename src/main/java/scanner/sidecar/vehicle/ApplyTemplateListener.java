/*
 * Action listener that finds the description's template in the shared template store and shows it
 * through the description's controller in the fields view.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the template of the scanner description with its fields.
 */
class ApplyTemplateListener implements ActionListener {
    final SidecarScannerDescription SidecarScannerDescription;

    ApplyTemplateListener(SidecarScannerDescription aSidecarScannerDescription) {
        
        SidecarScannerDescription = aSidecarScannerDescription;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // The class is named by its full package path because the field of the same name hides the
        // simple type name here.
        SidecarScannerTemplate template = ScannerBasePanel.instance().getTemplateStore().find(scanner.sidecar.vehicle.SidecarScannerDescription.getTemplate(SidecarScannerDescription));
        SidecarScannerDescription.getController().show(template, ZippyType.FIELDS);
    }
}
