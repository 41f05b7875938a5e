package feature.watchlist.storage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The persisted settings of a watchlist scanner: the instrument, the primary and secondary scan
 * codes, the locations, and the filter and option values. They are saved as one line of
 * ';'-separated key=value pairs with URL-encoded values; filters and options keep their own key
 * prefixes ("f." and "o.").
 */
public class WatchlistParams {
	private static final String INSTRUMENT = "instrument";
	private static final String SCAN_CODE = "scan";
	private static final String SECONDARY_SCAN_CODE = "scan2";
	private static final String LOCATIONS = "locations";
	private static final String FILTER_PREFIX = "f.";
	private static final String OPTION_PREFIX = "o.";

	private String instrument;
	private String scanCode;
	private String secondaryScanCode;
	private List<String> locations = new ArrayList<>();
	private Map<String, String> filters;
	private Map<String, String> options;

	public String getInstrument() {
		return instrument;
	}

	public void setInstrument(String instrument) {
		this.instrument = instrument;
	}

	/** The category of the scan: its instrument, such as "Market Statistics". */
	public String getCategory() {
		return instrument;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	/** The scan code of the second scan shown below the first; null when there is none. */
	public String getSecondaryScanCode() {
		return secondaryScanCode;
	}

	public void setSecondaryScanCode(String secondaryScanCode) {
		this.secondaryScanCode = secondaryScanCode;
	}

	public List<String> getLocations() {
		return locations;
	}

	public void setLocations(List<String> locations) {
		this.locations = locations == null ? new ArrayList<>() : new ArrayList<>(locations);
	}

	/** The exchanges scanned: the location codes. */
	public List<String> getExchanges() {
		return Collections.unmodifiableList(locations);
	}

	/** The filter values by filter code; null when none were saved. */
	public Map<String, String> getFilters() {
		return filters;
	}

	public void setFilters(Map<String, String> filters) {
		this.filters = filters == null ? null : new LinkedHashMap<>(filters);
	}

	/** The option values by key; null when none were saved. */
	public Map<String, String> getOptions() {
		return options;
	}

	public void setOptions(Map<String, String> options) {
		this.options = options == null ? null : new LinkedHashMap<>(options);
	}

	/** A short description for logs: instrument, scan codes and locations. */
	public String getSummary() {
		return "instrument=" + instrument + ", scan=" + scanCode
				+ (secondaryScanCode == null ? "" : ", scan2=" + secondaryScanCode)
				+ ", locations=" + String.join(",", locations);
	}

	/** The settings as the line {@link #parse} reads back. */
	public String serialize() {
		StringBuilder sb = new StringBuilder();
		append(sb, INSTRUMENT, instrument);
		append(sb, SCAN_CODE, scanCode);
		append(sb, SECONDARY_SCAN_CODE, secondaryScanCode);
		append(sb, LOCATIONS, String.join(",", locations));
		if (filters != null) {
			for (Map.Entry<String, String> e : filters.entrySet()) {
				append(sb, FILTER_PREFIX + e.getKey(), e.getValue());
			}
		}
		if (options != null) {
			for (Map.Entry<String, String> e : options.entrySet()) {
				append(sb, OPTION_PREFIX + e.getKey(), e.getValue());
			}
		}
		return sb.toString();
	}

	/** The settings as JSON: the same keys and values as the line {@link #serialize} writes. */
	public org.json.JSONObject toJson() {
		org.json.JSONObject json = new org.json.JSONObject();
		json.put(INSTRUMENT, (Object) instrument);
		json.put(SCAN_CODE, (Object) scanCode);
		json.put(SECONDARY_SCAN_CODE, (Object) secondaryScanCode);
		json.put(LOCATIONS, (Object) String.join(",", locations));
		if (filters != null) {
			for (Map.Entry<String, String> e : filters.entrySet()) {
				json.put(FILTER_PREFIX + e.getKey(), (Object) e.getValue());
			}
		}
		if (options != null) {
			for (Map.Entry<String, String> e : options.entrySet()) {
				json.put(OPTION_PREFIX + e.getKey(), (Object) e.getValue());
			}
		}
		return json;
	}

	/**
	 * Reads a line written by {@link #serialize}. Unknown keys and pairs without '=' are skipped,
	 * so an empty line gives empty settings.
	 */
	public static WatchlistParams parse(String line) {
		WatchlistParams params = new WatchlistParams();
		if (line == null) {
			return params;
		}
		for (String pair : line.split(";")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String key = decode(pair.substring(0, eq));
			String value = decode(pair.substring(eq + 1));
			if (INSTRUMENT.equals(key)) {
				params.instrument = value;
			} else if (SCAN_CODE.equals(key)) {
				params.scanCode = value;
			} else if (SECONDARY_SCAN_CODE.equals(key)) {
				params.secondaryScanCode = value;
			} else if (LOCATIONS.equals(key)) {
				params.locations = new ArrayList<>();
				for (String loc : value.split(",")) {
					if (!loc.isEmpty()) {
						params.locations.add(loc);
					}
				}
			} else if (key.startsWith(FILTER_PREFIX)) {
				if (params.filters == null) {
					params.filters = new LinkedHashMap<>();
				}
				params.filters.put(key.substring(FILTER_PREFIX.length()), value);
			} else if (key.startsWith(OPTION_PREFIX)) {
				if (params.options == null) {
					params.options = new LinkedHashMap<>();
				}
				params.options.put(key.substring(OPTION_PREFIX.length()), value);
			}
		}
		return params;
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value == null) {
			return;
		}
		if (sb.length() > 0) {
			sb.append(';');
		}
		sb.append(encode(key)).append('=').append(encode(value));
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	@Override
	public String toString() {
		return serialize();
	}
}
