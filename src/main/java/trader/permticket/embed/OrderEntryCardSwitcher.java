/*
 * Runnable that resets the panel's controller, recomputes its layout and then picks the card the
 * card panel shows. With a tag present, card "oe" is shown when the ticket's record is not ready,
 * the ticket is closeable, or the order entry is not interactive. An interactive entry instead
 * shows card "tp" and queries ORDER_CANNOT_BE_CREATED for the entry's contract.
 */
package trader.permticket.embed;

import feature.clientqueryengine.CQEServices.QueryType;
import feature.clientqueryengine.QueryParameters;

import java.awt.CardLayout;

import trader.permticket.OrderEntryMode;

class OrderEntryCardSwitcher implements Runnable {
    final EmbedPanel panel;

    OrderEntryCardSwitcher(EmbedPanel embedPanel) {
        this.panel = embedPanel;
    }

    @Override
    public void run() {
        EmbedPanel embedPanel = this.panel;
        String tag = PersistentOrderTicket.getTag();
        EmbedPanel.getController(this.panel).reset();
        EmbedPanel.updateLayout(this.panel);
        CardLayout layout = (CardLayout) EmbedPanel.getCardPanel(this.panel).getLayout();
        if (tag != null) {
            if (!EmbedPanel.getTicket(this.panel).getRecord().isReady()) {
                layout.show(EmbedPanel.getCardPanel(this.panel), "oe");
                embedPanel = this.panel;
            } else if (EmbedPanel.getTicket(this.panel).isCloseable()) {
                layout.show(EmbedPanel.getCardPanel(this.panel), "oe");
                embedPanel = this.panel;
            } else if (this.panel.getOrderEntry().isInteractive()) {
                QueryType queryType = QueryType.ORDER_CANNOT_BE_CREATED;
                QueryParameters parameters = new QueryParameters(this.panel.getOrderEntry().getContract());
                // The popup is optional; when present, it is visible only in the interactive
                // buy/sell mode and is refreshed either way.
                if (EmbedPanel.getPopup(this.panel) != null) {
                    EmbedPanel.getPopup(this.panel).getComponent().setVisible(this.panel.getOrderEntry().getMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE);
                    EmbedPanel.getPopup(this.panel).refresh();
                }
                // The query client is cleared before the card switch, and the new query is issued
                // only after "tp" is showing.
                EmbedPanel.getQueryClient(this.panel).clear();
                layout.show(EmbedPanel.getCardPanel(this.panel), "tp");
                EmbedPanel.getQueryClient(this.panel).query(queryType, parameters, null);
                // This branch always passes false to updateMode, whereas the "oe" branches pass
                // whether the mode is the interactive buy/sell mode.
                EmbedPanel.updateMode(this.panel, false);
                return;
            } else {
                layout.show(EmbedPanel.getCardPanel(this.panel), "oe");
                embedPanel = this.panel;
            }
        }
        EmbedPanel.updateMode(embedPanel, this.panel.getOrderEntry().getMode() == OrderEntryMode.MODE_3_BUY_SELL_INTERACTIVE);
    }
}
