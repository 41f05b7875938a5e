package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import feature.performance.ShowPerformanceDetailsAction;

import jclient.ClientContext;

/** Opens performance details for the contract the menu's quote details show. */
class PerformanceItemHandler implements ActionListener {

    final QuoteDetailsMenu menu;

    PerformanceItemHandler(QuoteDetailsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ShowPerformanceDetailsAction.open(ClientContext.getInstance(), QuoteDetailsMenu.contextOf(menu).getWindow());
    }
}
