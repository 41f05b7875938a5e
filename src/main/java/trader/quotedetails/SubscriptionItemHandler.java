package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pelbetec.LaunchMdSubscriptionAction;

/** Opens the market data subscription manager for the contract the menu's quote details show. */
class SubscriptionItemHandler implements ActionListener {

    final QuoteDetailsMenu menu;

    SubscriptionItemHandler(QuoteDetailsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        LaunchMdSubscriptionAction.openSubscriptionManager(QuoteDetailsMenu.contextOf(menu).getModel().getContract());
    }
}
