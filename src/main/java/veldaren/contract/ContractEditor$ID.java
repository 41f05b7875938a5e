package veldaren.contract;

/**
 * Identifies which window a contract editor belongs to, so each keeps its own history and
 * settings.
 */
public enum ContractEditor$ID {
	NULL,
	QUOTE_DETAILS,
	MARKET_DEPTH,
	VOLATILITY_LAB,
	VOLATILITY_SURFACE_3D,
	REUTER2_FUNDAMENTALS,
	PERFORMANCE_SCENARIO,
	AOT;

	/** True for no id or the NULL id. */
	public static boolean isNull(ContractEditor$ID id) {
		return id == null || id == NULL;
	}
}
