package sollerex;

/**
 * A position of a portfolio hierarchy.
 */
public interface PositionIf extends BasicPositionIf {

	/** True for a position without size, which adds nothing to the portfolio. */
	boolean isEmptyPosition();

	/** True when a valid price scan of the contract is at hand, so the position can be valued. */
	boolean hasValidPricescan();
}
