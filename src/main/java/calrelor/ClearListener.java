/*
 * Action listener that, on any action event, has the login frame re-run its account-type-changed
 * handling.
 */
package calrelor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    final GatewayLoginFrame frame;
    ClearListener(GatewayLoginFrame r) {
        this.frame = r;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.invokeAccountTypeChanged();
    }
}
