package jcolumn.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jcolumn.Column;
import jcolumn.HyperLinkTooltip;

import trader.quotedetails.QuoteDetailsConfig;
import trader.quotedetails.QuoteDetailsConfig.DetailsDisplayMode;

/**
 * The link of the display mode popup: switches the quote details between the two display modes
 * and closes the popup. The config notifies the details windows of the change.
 */
final class DisplayModeSwitchAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        QuoteDetailsConfig config = Column.getContext().getSettings().getWindowSettings().getQuoteDetailsConfig();
        DetailsDisplayMode current = config.getDetailsDisplayMode();
        config.setDetailsDisplayMode(current == DetailsDisplayMode.UNDERLYING_PRICES
                ? DetailsDisplayMode.UNDERLYING_VALUATION
                : DetailsDisplayMode.UNDERLYING_PRICES);
        HyperLinkTooltip.close(e);
    }
}
