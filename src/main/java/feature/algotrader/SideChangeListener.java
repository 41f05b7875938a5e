package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A new side in the side combo is written to the order, and the form validated again.
 */
class SideChangeListener implements ActionListener {

    private final AlgoOrderPanel panel;

    SideChangeListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        char side = panel.getSelectedSide();
        if (side != '0' && !jclient.Order.isLocked(panel.getOrder())) {
            panel.getOrder().setSide(side);
        }
        AlgoOrderPanel.validatorOf(panel).validate();
    }
}
