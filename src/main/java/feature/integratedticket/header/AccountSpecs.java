package feature.integratedticket.header;

import jclient.Contract2;
import jclient.TableRow;

import jsecdef.OrderSubmitter;

import trader.common.data.table.PortfolioDataModel;

/**
 * Input model of the quote card's rows: a symbol typed into a row is handed to the ticket's
 * portfolio model, and a contract picked for a row becomes the quote shown by the header panel.
 */
class AccountSpecs implements PortfolioDataModel {

    private final IntegratedTicketHeaderPanel panel;
    private final PortfolioDataModel portfolioView;
    private final OrderSubmitter orderSubmitter;

    AccountSpecs(IntegratedTicketHeaderPanel panel, PortfolioDataModel portfolioView, OrderSubmitter orderSubmitter) {
        this.panel = panel;
        this.portfolioView = portfolioView;
        this.orderSubmitter = orderSubmitter;
    }

    OrderSubmitter getOrderSubmitter() {
        return orderSubmitter;
    }

    @Override
    public boolean isAccepted(TableRow row) {
        return portfolioView == null || portfolioView.canAccept(row);
    }

    @Override
    public void onSymbolEntered(String symbol, TableRow row, SymbolInfo info) {
        if (portfolioView != null) {
            portfolioView.acceptSymbol(symbol, row, info);
        }
    }

    @Override
    public void onContractSelected(Contract2 contract, TableRow row) {
        if (portfolioView != null) {
            portfolioView.onContractSelected(contract, row);
        }
        panel.updateQuote(contract);
    }
}
