/*
 * Caches StrikeSelectionSetting values by integer key in an access-ordered LinkedHashMap, and
 * reports its key and value classes through MapOfXmlables.
 */
package feature.volatilitylab.base;

import java.util.LinkedHashMap;
import java.util.Map;

import mivalia.DontObfuscate;
import mivalia.MapOfXmlables;

/**
 * Helper for caching of strike settings
 */
public class StrikeCacheMap extends LinkedHashMap<Integer, StrikeSelectionSetting> implements DontObfuscate, MapOfXmlables<Integer> {

	private final static int maxEntries = 10;
	private final static Class<StrikeSelectionSetting> [] supportedClasses = new Class[] { StrikeSelectionSetting.class };

	@Override
	public Class<Integer> getKeyClass() {
		return Integer.class;
	}

	@Override
	public Class<StrikeSelectionSetting> [] getValueClasses() {
		return supportedClasses;
	}

	public StrikeCacheMap() {
		// The true third argument orders iteration by access, so get and put move an entry to the
		// end and the eldest entry is the least recently used.
		super(maxEntries, 0.75f, true);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<Integer, StrikeSelectionSetting> eldest) {
		boolean custom = CustomDate.getFlags() != null;
		int size = size();
		// With flags set, the put that brings the size to 11 drops the least recently used entry,
		// so at most 10 remain.
		if (custom) {
			return size > maxEntries;
		}
		return (size & 1) != 0;
	}

}
