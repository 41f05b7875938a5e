package trader.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Refresh button of a scale progress window: the summary lines and the levels table are built
 * again from the orders as they are now.
 */
class RestoreTargetsButton implements ActionListener {

    private final OrderSummaryPanel panel;
    private final PortfolioTableModelFactory window;

    RestoreTargetsButton(OrderSummaryPanel panel, PortfolioTableModelFactory window) {
        this.panel = panel;
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OrderSummaryPanel.refreshLabels(panel);
        window.reloadLevels();
    }
}
