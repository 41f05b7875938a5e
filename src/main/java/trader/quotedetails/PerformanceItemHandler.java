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
        // the menu stands for the selection it was opened on: the contract the quote details show
        ShowPerformanceDetailsAction.open(ClientContext.getInstance(), menu);
    }
}
