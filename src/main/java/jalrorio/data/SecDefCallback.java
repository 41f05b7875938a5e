/*
 * Handles the secdef response ComboCache.fetchCombo asked for on one symbol and optional exchange.
 * An empty response is cached as an empty CacheEntry and reported at once; otherwise distinct
 * derivative symbols are queued in ComboRequestBatch objects, as one list for a given exchange or
 * grouped by exchange when none was given, and the main batch is submitted with a callback
 * carrying a SecDefGroupCallback for this request.
 */
package jalrorio.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import jclient.PortfolioTableListener;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

class SecDefCallback implements PortfolioTableListener {
	private final String symbol, exchange;
	private final ComboPageCallback callback;
	final ComboCache owner;
	
	public SecDefCallback(ComboCache parent, String sym, String exchang, ComboPageCallback depositary) {
		owner = parent;
		symbol=sym;
		exchange=exchang;
		callback=depositary;
	}

	@Override
	public void process(SecdefResponse res) {
		if (res.results().size() == 0) {
			// Caching the empty entry lets later fetches for this key answer without resending.
			CacheEntry e = new CacheEntry();
			owner.entries.put(owner.cacheKey(symbol, exchange), e);
			callback.onEntry(symbol, e);
		} else {
			SecDefGroupCallback cb = new SecDefGroupCallback(this);
			if (StringUtils.hasText(exchange)) {
				addSymbols(res.results(), cb);
			} else {
				addGrouped(res.results(), cb);
			}
			
		}

	}

	// collect the distinct symbols and batch them for the requested exchange
	private void addSymbols(OrderBatch secdefResults, SecDefFilter sdf) {
		// The set keeps each symbol once; the sort fixes the order they join the batch, and the
		// batch is submitted once all are added.
		Set<String> mapOfExchangeToSymbol = new HashSet<String>();

		for (Iterator i = secdefResults.iterator(); i.hasNext();) {
			DerivativeCacheEntry deriv = (DerivativeCacheEntry) i.next();
			mapOfExchangeToSymbol.add(deriv.symbol());
		}

		String[] symbolsarray = mapOfExchangeToSymbol.toArray(new String[mapOfExchangeToSymbol.size()]);
		Arrays.sort(symbolsarray, ComboCache.smartLastOrder);

		ComboRequestBatch batch = new ComboRequestBatch();
		for (int i = 0; i < symbolsarray.length; i++) {
			batch.add(symbolsarray[i], exchange);
		}

		batch.submit(new SymbolsDoneCallback(this, sdf));
	}

	// collect symbols per exchange and batch them
	private void addGrouped(OrderBatch secdefResults, SecDefFilter sdf) {
		// build map of exchange to symbols
		Map<String, Set<String>> mapOfExchangeToSymbols = new HashMap<String, Set<String>>();

		ComboRequestBatch batch = new ComboRequestBatch();
		for (DerivativeCacheEntry deriv: secdefResults) {
			Set<String> symbols = mapOfExchangeToSymbols.get(deriv.exchange());
			if (symbols == null) {
				symbols = new HashSet<String>();
				mapOfExchangeToSymbols.put(deriv.exchange(), symbols);
			}

			// A symbol joins the main batch only on its first appearance for an exchange, as
			// Set.add returns false on repeats; the same symbol on two exchanges is added twice.
			boolean didAdd = symbols.add(deriv.symbol());
			if (didAdd) {
				batch.add(deriv.symbol(), deriv.exchange());
			}
		}

		ComboRequestBatch exchangeGroups = new ComboRequestBatch();

		// Each exchange's symbols are also sorted into a second batch submitted with an
		// ExchangeDoneCallback for that exchange; the main batch goes out afterwards.
		for (String exchange : mapOfExchangeToSymbols.keySet()) {
			Set<String> symbols = mapOfExchangeToSymbols.get(exchange);

			// sort symbols
			String[] symbolsarray = symbols.toArray(new String[symbols.size()]);
			Arrays.sort(symbolsarray, ComboCache.smartLastOrder);

			for (int i = 0; i < symbolsarray.length; i++) {
				exchangeGroups.add(symbolsarray[i], exchange);
			}

			exchangeGroups.submit(new ExchangeDoneCallback(this, exchange));
		}
		
		batch.submit(new GroupedDoneCallback(this, sdf));
	}

	static String symbolOf(SecDefCallback c) { return c.symbol; }
	static ComboPageCallback callbackOf(SecDefCallback c) { return c.callback; }
}
