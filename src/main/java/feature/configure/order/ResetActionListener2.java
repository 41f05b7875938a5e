/*
 * Action listener that, on each event, refreshes the scaled panel's enablement, then its price,
 * then its values, in that order.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener2 implements ActionListener {
    final ScaledOrderPanel panel;

    ResetActionListener2(ScaledOrderPanel p_scaledOrderPanel) {
        this.panel = p_scaledOrderPanel;
    }

    @Override
    public void actionPerformed(ActionEvent p_evt) {
        ScaledOrderPanel.refreshEnablement(this.panel);
        ScaledOrderPanel.refreshPrice(this.panel);
        this.panel.refreshValues();
    }
}
