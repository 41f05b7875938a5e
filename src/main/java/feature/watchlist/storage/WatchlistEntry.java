/*
 * Wraps one stored watchlist record as a key/value map, read from a StorageRecord or built from a
 * name and id, and offers static helpers that encode name, id and an optional tag under one-letter
 * keys.
 */
package feature.watchlist.storage;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;
import trader.common.tag.Tags;

import feature.storage.StorageMap;
import feature.storage.StorageRecord;

public class WatchlistEntry {

	/**
	 * The constructor reads "n" and "h" literally, so those keys must stay equal to KEY_NAME and
	 * KEY_ID.
	 */
	public static final String KEY_ID = "h";
	public static final String KEY_NAME = "n";
	public static final String KEY_TAG = "t";
	public static final String KEY_MARKET = "m";
	public static final String KEY_ACCOUNT = "a";
	public static final String KEY_INSTRUMENT = "i";

	private final long version;
	private final String name;
	private final long id;
	private final StorageMap storage;
	private final boolean nameBlank;

	public String getName() {
		return name;
	}

	public boolean isNameBlank() {
		return nameBlank;
	}

	public long getId() {
		return id;
	}

	public long getVersion() {
		return version;
	}

	public String getValue(String key) {
		return storage.getValue(key);
	}

	/**
	 * A stored name equal to the REPLACED_NAME tag text is shown as the REPLACEMENT_NAME text, and
	 * nameBlank is judged on the substituted name.
	 */
	public WatchlistEntry(StorageRecord rec) {
		storage = rec.getStorageMap();
		String name = storage.getValue("n");
		if(StringUtils.areEqual(name, Tags.REPLACED_NAME.getText())) {
			name = Tags.REPLACEMENT_NAME.getText();
		}
		this.name = name;
		id = storage.getParsed("h", Long::parseLong);
		version = rec.getVersion();
		nameBlank = StringUtils.isBlank(name);
	}

	/**
	 * The storage built here holds only the name and id keys.
	 */
	public WatchlistEntry(String name, long version, long id) {
		this.version = version;
		this.name = name;
		this.id = id;
		storage = toStorage(name, id);
		nameBlank = StringUtils.isBlank(name);
	}

	public static String encodeKey(String name, long id) {
		return toStorage(name, id).encode();
	}

	public static String encodeWithTag(String name, long id, String tag) {
		Map<String, String> p = toParamMap(name, id);
		p.put(KEY_TAG, tag);
		return new StorageMap(p).encode();
	}

	public static StorageMap toStorage(String name, long id) {
		return new StorageMap(toParamMap(name, id));
	}

	public static Map<String, String> toParamMap(String name, long id) {
		Map<String, String> map = new HashMap<>();
		map.put(KEY_NAME, name);
		map.put(KEY_ID, Long.toString(id));
		return map;
	}

	/**
	 * Every key of sm is copied, with the name and id values replaced; keys absent from sm are not
	 * added, so a map without "n" gains no name.
	 */
	public static StorageMap withNameAndId(StorageMap sm, String name, long id) {
		Map<String, String> moved = new HashMap<>();
		for (String key : sm.keys()) {
			String value = sm.getValue(key);
			if(KEY_NAME.equals(key))
				value = name;
			else if(KEY_ID.equals(key))
				value = Long.toString(id);
			moved.put(key, value);
		}
		return new StorageMap(moved);
	}

}
