/*
 * Action handler that asks its filter control to refresh each time the action fires.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final FilterControl target;

    RefreshListener(FilterControl filterControl) {
        this.target = filterControl;
    }

    public void actionPerformed(ActionEvent ev) {
        this.target.refresh();
    }
}
