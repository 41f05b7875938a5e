package feature.fyi.lib.communication;

/**
 * The desktop tools a notification can link to, named in its links as the host of a tws:// URL,
 * e.g. tws://OET opens the order entry tool.
 */
public enum FYIFields$ToolId {
	/** The rebalance (positions) tool. */
	REBAL,
	/** The order entry tool. */
	OET,
	/** The option rollover tool. */
	ORT,
	/** The dividends schedule. */
	DS,
	/** Reports. */
	REP,
	/** The risk tool. */
	RSK,
	/** The probability lab. */
	PRL,
	/** The spread lab. */
	STL,
	/** Live TV. */
	BBTV,
	/** Live TV, Asian edition. */
	BBTV_ASIA,
	/** The bot ticket page. */
	IBOTTICKET,
	/** The FAQ page. */
	FYIFAQ;

	/** The tool a link host names, ignoring case; null when the host names no tool. */
	public static FYIFields$ToolId fromString(String host) {
		if (host == null) {
			return null;
		}
		for (FYIFields$ToolId id : values()) {
			if (id.name().equalsIgnoreCase(host.trim())) {
				return id;
			}
		}
		return null;
	}
}
