/*
 * Action handler that empties the search field of a filter control.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearTextListener implements ActionListener {
    final FilterControl target;

    ClearTextListener(FilterControl filterControl) {
        this.target = filterControl;
    }

    /**
     * Only the field text is set to an empty string; no refresh of the control is called from
     * here.
     */
    public void actionPerformed(ActionEvent ev) {
        this.target.getSearchField().setText("");
    }
}
