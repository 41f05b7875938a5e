/*
 * Looks up a symbol under the Cache contract through the shared gateway's symbol service, with
 * SymbolLookupCallback passing the resulting PositionMap to the listener.
 */
package portfolio.model;

import jalrotor.models.Callback;

import jclient.PositionMap;

import jutils.Cache;

class SymbolLookupRequest implements Cache<String, PositionMap> {
    
    final ModelInstance context;

    SymbolLookupRequest(ModelInstance context) {
        this.context = context;
    }

    @Override
    public void fetch(String symbol, Callback<PositionMap> listener) {
        ModelInstance.getSharedGateway().getSymbolService().lookup(symbol, new SymbolLookupCallback(this, listener));
    }
    
   
}
