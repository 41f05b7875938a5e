package syvivio;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jfix.ColumnFilter;

/**
 * Cleans a received "NAME/state,NAME/state" type list before it is kept: entries are trimmed,
 * empty and repeated names are dropped (the last state wins), and entries of state 4, types the
 * contract no longer has, are dropped unless they are asked for.
 */
public final class IbTypesFormatter {

	private static final Logger LOG = LogManager.getLogger(IbTypesFormatter.class);

	/** State of an entry the contract no longer has. */
	private static final int REMOVED_STATE = 4;

	private IbTypesFormatter() {
	}

	/**
	 * The cleaned list for the exchange and security type; the department is only logged.
	 * keepRemoved keeps the entries of state 4.
	 */
	public static String format(String types, String exchange, ColumnFilter secType, String dept, boolean keepRemoved) {
		if (types == null) {
			return "";
		}
		Map<String, String> byName = new LinkedHashMap<>();
		StringTokenizer st = new StringTokenizer(types, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			if (token.isEmpty()) {
				continue;
			}
			IbTypeEntry entry = new IbTypeEntry(token);
			if (entry.getName().isEmpty()) {
				continue;
			}
			if (!keepRemoved && entry.getState() == REMOVED_STATE) {
				byName.remove(entry.getName());
				continue;
			}
			byName.put(entry.getName(), token);
		}
		String result = String.join(",", byName.values());
		if (LOG.isDebugEnabled() && !result.equals(types)) {
			LOG.debug("Types for {} {} (dept {}) cleaned: {} -> {}", exchange, secType, dept, types, result);
		}
		return result;
	}
}
