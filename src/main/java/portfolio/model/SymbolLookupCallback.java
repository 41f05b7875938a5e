/*
 * Forwards the position map returned by the symbol service, unchanged, to the listener given to
 * SymbolLookupRequest.fetch.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jclient.CurrencyDataResult;
import jclient.PositionMap;

class SymbolLookupCallback implements CurrencyDataResult {
    final SymbolLookupRequest   parent;
    final Callback listener;

    SymbolLookupCallback(SymbolLookupRequest parent, Callback listener) {
        this.parent   = parent;
        this.listener = listener;
    }

    @Override
    public void execute(PositionMap t) {
        listener.execute(t);
    }
}
