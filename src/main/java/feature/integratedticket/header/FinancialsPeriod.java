package feature.integratedticket.header;

import jclient.Contract2;
import jclient.TableRow;

import jsecdef.OrderSubmitter;

import trader.common.data.table.PortfolioDataModel;

/**
 * Input model of the header card: a symbol typed there is handed to the ticket's portfolio model,
 * and a contract picked there is shown in the header panel.
 */
class FinancialsPeriod implements PortfolioDataModel {

    private final IntegratedTicketHeaderPanel panel;
    private final PortfolioDataModel portfolioView;
    private final OrderSubmitter orderSubmitter;

    FinancialsPeriod(IntegratedTicketHeaderPanel panel, PortfolioDataModel portfolioView, OrderSubmitter orderSubmitter) {
        this.panel = panel;
        this.portfolioView = portfolioView;
        this.orderSubmitter = orderSubmitter;
    }

    OrderSubmitter getOrderSubmitter() {
        return orderSubmitter;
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
