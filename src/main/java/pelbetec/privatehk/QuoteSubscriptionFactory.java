/*
 * Builds a market data snapshot for a contract from its default quote settings, with TopQuote.ALL
 * and a null last argument.
 */
package pelbetec.privatehk;

import app.marketdata.MarketDataSnapshot;

import jclient.Contract2;

import rallero.TopQuote;

public class QuoteSubscriptionFactory {
    private QuoteSubscriptionFactory() {
        // intentionally blank
    }
    public static MarketDataSnapshot create(Contract2 contract2) {
        return new MarketDataSnapshot(contract2, contract2.getQuoteSettings().getDefault(), TopQuote.ALL, null);
    }
}
