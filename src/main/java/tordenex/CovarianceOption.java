package tordenex;

/**
 * A covariance measure the basket tools offer for choice: the name shown to the user and the key
 * of the field it is read from. Options are shown and compared by their key.
 */
abstract class CovarianceOption {

	/** The name shown in the choice. */
	public abstract String getDisplayName ();

	/** The key of the field holding the measure. */
	public abstract String getKey ();

	@Override
	public String toString () {
		return getDisplayName();
	}

	@Override
	public boolean equals (Object other) {
		return other instanceof CovarianceOption && getKey().equals(((CovarianceOption) other).getKey());
	}

	@Override
	public int hashCode () {
		return getKey().hashCode();
	}
}
