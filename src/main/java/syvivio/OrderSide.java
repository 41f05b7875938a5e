package syvivio;

/**
 * The side of an order with its FIX code (tag 54); NONE before a side is chosen.
 */
public enum OrderSide {
	NONE('0'),
	BUY('1'),
	SELL('2'),
	SELL_SHORT('5'),
	SELL_SHORT_EXEMPT('6');

	private final char fixCode;

	OrderSide(char fixCode) {
		this.fixCode = fixCode;
	}

	public char getFixCode() {
		return fixCode;
	}

	public boolean isBuy() {
		return this == BUY;
	}

	public boolean isSell() {
		return this == SELL || this == SELL_SHORT || this == SELL_SHORT_EXEMPT;
	}

	/** The side of a FIX code, or the order's own 'B', 'S' and 'T'; NONE for others. */
	public static OrderSide fromCode(char code) {
		switch (code) {
			case '1': case '3': case 'B': return BUY;
			case '2': case '4': case 'S': return SELL;
			case '5': case 'T': return SELL_SHORT;
			case '6': return SELL_SHORT_EXEMPT;
			default: return NONE;
		}
	}
}
