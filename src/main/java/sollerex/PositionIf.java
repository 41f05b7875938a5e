package sollerex;

/**
 * A position of a portfolio hierarchy.
 */
public interface PositionIf extends BasicPositionIf {

	/** True for a position without size, which adds nothing to the portfolio. */
	boolean isEmptyPosition();
}
