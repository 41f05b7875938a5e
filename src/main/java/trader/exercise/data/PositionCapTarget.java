package trader.exercise.data;

/**
 * Takes the position and position cap worked out for an exercisable contract from its exercise
 * rules and the account setup.
 */
public interface PositionCapTarget {

	/** The position the account holds; null when it is not known. */
	void setPosition(Integer position);

	/** The most that may be exercised; Integer.MAX_VALUE for no cap. */
	void setPositionCap(int positionCap);
}
