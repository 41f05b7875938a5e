/*
 * Collects currency-pair contracts into a CurrencyRates shared by several collectors, each storing
 * its contract under its own currency after registering it with the context, and fires the final
 * callback once the rates are complete.
 */
package portfolio.model;

import java.util.Set;

import jclient.Contract2;

import jalrotor.models.Callback;

class CurrencyPairCollector implements Callback<Contract2> {
    final Set<String>      expected;
    final CurrencyRates    pairs;
    final ModelInstance    context;
    final Callback<CurrencyRates> callback;
    final String           currency;

    CurrencyPairCollector(
            ModelInstance context, CurrencyRates pairs, String currency,
            Set<String> expected, final Callback<CurrencyRates> callback) {
        this.context   = context;
        this.pairs     = pairs;
        this.currency  = currency;
        this.expected  = expected;
        this.callback  = callback;
    }

    @Override
    public void execute(Contract2 t) {
        context.registerInstrument(t);

        pairs.put(currency, t);

        ModelInstance.logMessage("Result currency pairs " + pairs);

        // Completion is judged by size alone: with two expected currencies, the callback fires
        // when pairs first holds two entries.
        if(pairs.size() == expected.size()) {
            callback.execute(pairs);
        }
    }
}
