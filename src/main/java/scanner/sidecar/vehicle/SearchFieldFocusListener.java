/*
 * Focus listener for a scanner view: when the search field loses focus, its current text is stored
 * as the code of the view's template proxy.
 */
package scanner.sidecar.vehicle;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class SearchFieldFocusListener extends FocusAdapter {
    final SidecarScannerView owner;

    SearchFieldFocusListener(SidecarScannerView sidecarScannerView) {
        this.owner = sidecarScannerView;
    }

    public void focusLost(FocusEvent e) {
        SidecarScannerView.getTemplateProxy(this.owner).setCode(SidecarScannerView.getContentHelper(this.owner).getText());
    }
}
