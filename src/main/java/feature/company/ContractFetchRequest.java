/*
 * Runs one contract list lookup for ContractCache.fetch: the base class starts its first handler
 * that accepts the key. A non-empty batch is stored in the cache's result map and passed to the
 * listener.
 */
package feature.company;

import java.awt.Window;

import jclient.ResultMessage;
import jclient.WatchlistSource;

import jsecdef.OrderBatch;

class ContractFetchRequest extends ContractRequestBase  {
	final String key;
	final LookupCallback listener;
	final ContractCache service;
	  
	ContractFetchRequest(ContractCache service, String symbol, Window window, String key, LookupCallback listener) {
		super(service, symbol, window);
		this.service = service;
		this.key = key;
		this.listener = listener;
		// the handlers start once the fields are set, as a result may come at once
		refresh();
	}

	@Override
	public void onResult(WatchlistSource source, OrderBatch result, ResultMessage message) {
	      if (result.isEmpty()) {
	    	  // An empty batch, including EMPTY_RESULT, does not reach the listener here; a direct
	    	  // request is sent instead.
	    	  ContractCache.sendRequestFor(service, key, listener); 
	    	  return;
	      }
	      ContractCache.getResultMap(service).put(key, result);
	      listener.onResult(source, result, message);
	    }

	
}
