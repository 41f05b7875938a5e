package feature.integratedticket.header;

import jclient.Contract2;

import jsecdef.ContractCallback;
import jsecdef.ContractSearchTarget;
import jsecdef.OrderSubmitter;

import jutils.StringUtils;

import trader.common.data.table.IUserInputAcceptor.SymbolInfo;

/**
 * Target of a symbol typed into the header panel: the contract it resolves to becomes the quote
 * the panel shows; a symbol that resolves to nothing is logged.
 */
class SummaryModel extends ContractSearchTarget {

    private final OrderSubmitter orderSubmitter;
    private final String symbol;
    private final SymbolInfo type;

    SummaryModel(IntegratedTicketHeaderPanel panel, OrderSubmitter orderSubmitter, String symbol, SymbolInfo type) {
        super(panel.getCurrentView(), new QuoteCallback(panel, symbol));
        this.orderSubmitter = orderSubmitter;
        this.symbol = symbol;
        this.type = type;
    }

    OrderSubmitter getOrderSubmitter() {
        return orderSubmitter;
    }

    String getSymbol() {
        return symbol;
    }

    SymbolInfo getType() {
        return type;
    }

    /** Hands the resolved contract to the panel. */
    private static final class QuoteCallback implements ContractCallback {
        private final IntegratedTicketHeaderPanel panel;
        private final String symbol;

        QuoteCallback(IntegratedTicketHeaderPanel panel, String symbol) {
            this.panel = panel;
            this.symbol = symbol;
        }

        @Override
        public void onContract(Contract2 contract) {
            panel.updateQuote(contract);
        }

        @Override
        public void onError(String message) {
            StringUtils.warning("Symbol " + symbol + " not resolved: " + message);
        }
    }
}
