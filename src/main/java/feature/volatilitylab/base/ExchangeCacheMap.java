/*
 * Caches exchange selection settings per contract id in a least-recently-used map capped at ten
 * entries, and reports its key and value classes through MapOfXmlables.
 */
package feature.volatilitylab.base;

import java.util.LinkedHashMap;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/**
 * Keeps the most recently used exchange settings, keyed by contract.
 */
public class ExchangeCacheMap extends LinkedHashMap<Integer, ExchangeSelectionSetting> implements DontObfuscate, MapOfXmlables<Integer> {

	private static final int maxEntries = 10;
	@SuppressWarnings("unchecked")
	private static final Class<ExchangeSelectionSetting>[] valueClasses = new Class[] { ExchangeSelectionSetting.class };
	
	@Override
	public Class<Integer> getKeyClass() {
		return (Integer.class);
	}
	
	@Override
	public Class<ExchangeSelectionSetting>[] getValueClasses() {
		return (valueClasses);
	}
	
	@Override
	protected boolean removeEldestEntry(java.util.Map.Entry<Integer, ExchangeSelectionSetting> eldest) {
		// LinkedHashMap calls this after each insertion; returning true drops the least recently
		// used entry, so storing an eleventh contract evicts the one touched longest ago.
		return (size() > maxEntries);
	}
	
	public ExchangeCacheMap() {
		// The true flag orders entries by access, so a get or put on a contract moves it to the
		// newest end and protects it from eviction.
		super(maxEntries, 0.75f, true);
	}
}
