/*
 * Routes combo, contract and leg requests to their senders and caches secdef groups per symbol and
 * exchange. request and requestWithFlag narrow to requestCombo, which sends derivative or combo
 * keys straight to a ComboRequestSender and looks other keys up by conid first. fetchCombo answers
 * from the entries map when the key is present and otherwise sends a secdef request whose
 * SecDefCallback fills the map.
 */
package jalrorio.data;


import jalrorio.ComboContract;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jclient.ClientContext;
import jclient.ComboKeyCallback;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.SymbolUtils;
import jclient.WatchlistSource;
import jclient.Window2;
import jclient.WindowRequestCallback;

import jalrorio.ComboDefinition;
import jalrorio.ComboDefinitionLoader;
import jalrorio.ComboLegsRequest;
import jalrorio.ComboRequestSender;
import jalrorio.ConidExchangeComboKey;

import jalrorio.proxy.ListDataSender;

import jfix.FixUtils;
import jfix.RequestBase;

import jutils.StringUtils;

import trader.common.data.DataCallback;

public class ComboCache {
	
	/**
	 * Shared order for the symbol lists SecDefCallback sorts before batching.
	 */
	static final Comparator<String> smartLastOrder = new SmartLastComparator();
	
	static ClientContext defaultClient() {
		return ClientContext.getInstance();
	}
	private SymbolUtils getApi() {
		return client.symbolUtils();
	}
	private final ClientContext client;
	/**
	 * Keyed by cacheKey(symbol, exchange) and filled by SecDefCallback.
	 */
	final HashMap<String, CacheEntry> entries = new HashMap<String, CacheEntry>();

	public ComboCache(ClientContext client) {
		this.client = client;
	}
	
	public void request(ConidExchangeComboKey ce, final DataCallback cb) {
		requestWithFlag(ce, false, cb);
	}

	public void requestWithFlag(ConidExchangeComboKey combo, boolean orderBatch, DataCallback cb) {
		requestCombo(combo, orderBatch, true, cb);
	}

  public void requestCombo(ConidExchangeComboKey combo, boolean avoidSecodairyOfferingsKey, boolean lookupConid, DataCallback cb) {
    // derivative keys and combos are requested directly; everything else goes through a contract lookup first
    if (combo != null && (FixUtils.isDerivativeType(combo.secType()) || combo.isCombo()))
    {
      BestComboAcceptor actionCb = new BestComboAcceptor(cb);
      ComboRequestSender sender = ComboRequestSender.create(actionCb, combo, lookupConid);
      sender.send();
    }
		else {
		  
			// A null key also takes this branch; the flag goes to the lookup callback, which gets
			// the conid lookup result through ComboKeyCallback.
			secondaryOfferingsKey ucCb = new secondaryOfferingsKey(this, cb, avoidSecodairyOfferingsKey);
			
			getApi().requestContract(combo, ExchangeProtocol.CONID_LOOKUP, new ComboKeyCallback(ucCb, combo));
		}
	}

  public void requestLegs(ConidExchangeComboKey combo, final List<WatchlistSource> destinations) {
		if (combo != null && FixUtils.isDerivativeType(combo.secType())) {
			ComboContract u = combo.contract();

			// Only the first destination gets the legs on this path, so the list must not be
			// empty.
			WatchlistSource dummy = destinations.get(0);
			ButtonActionHandler cb = new ButtonActionHandler(dummy, u, combo.exchange());
			new ComboLegsRequest(cb, u, ExchangeProtocol.COMBO_LEGS).withLegs(combo.comboLegs()).withComboType(combo.comboType()).withKey(combo).build().send();
		} else {
			ComboDefinitionLoader cdl = new ComboDefinitionLoader(client);

			// Delivery runs when the load completes, and every destination receives the same
			// contract.
			cdl.load(combo).thenAccept((ua) -> {
				deliver(destinations, ua);
			});
		}
	}

	private static void deliver(List destinations, Contract2 ec) {
		ListDataSender sender = new ListDataSender(destinations);

		// send ec
		sender.send(ec);
	}

	public void fetch(String underlyingSymbol, Window2 parent, ComboPageCallback waiting) {
		fetchCombo(underlyingSymbol,null, parent, waiting);

	}
	
	public void fetchCombo(String underlyingSymbol, String exchangeCode, Window2 parent, ComboPageCallback waiting) {
		CacheEntry e = entries.get(cacheKey(underlyingSymbol, exchangeCode));
		if (e != null) {
			waiting.onEntry(underlyingSymbol, e);
		} else {
			SecDefCallback sdl = new SecDefCallback(this, underlyingSymbol, exchangeCode, waiting);
			RequestBase rq = RequestBase.forSymbol(underlyingSymbol, exchangeCode);
			getApi().sendRequest(rq, new WindowRequestCallback(parent, sdl));
		}
	}
	
	/**
	 * Exchanges without text map to "*" so they share one entry; e.g. ("XYZ", "CBOE") gives
	 * "XYZ:CBOE" and an exchange without text gives "XYZ:*"; sym must not be null.
	 */
	String cacheKey(String sym, String exce) {
		if (!StringUtils.hasText(exce)) {
			exce="*";
		}
		return sym.concat(":").concat(exce);
	}
	
	/**
	 * Requests a contract for the reversed-leg copy; FlippedLegsAcceptor logs any failure with
	 * that copy before passing it on to cb.
	 */
	public static void requestFlippedLegsCombo(ComboDefinition comboData, DataCallback cb) {
		ComboDefinition flipped = comboData.flippedLegs();
		flipped.requestContract(false, false, new FlippedLegsAcceptor(cb, flipped));
	}
	
	

}
