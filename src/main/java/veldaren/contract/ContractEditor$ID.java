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

	/** Side of the editor the contract entry hint bubble opens on. */
	public int contractEntryBubbleOrientation() {
		return this == QUOTE_DETAILS || this == MARKET_DEPTH ? javax.swing.SwingConstants.BOTTOM : javax.swing.SwingConstants.RIGHT;
	}

	/** Points added to the hint bubble's font size. */
	public int contractEntryBubbleFontAdjustment() {
		return this == AOT ? 0 : 1;
	}

	/** Gap, in pixels, between the editor and the hint bubble. */
	public int contractEntryBubbleOffset() {
		return contractEntryBubbleOrientation() == javax.swing.SwingConstants.BOTTOM ? 4 : 8;
	}
}
