package calvarel;

/**
 * What the host application tells the analytics module about the logged-in user's accounts.
 */
public interface JConQueryToolAdapter
{
	/** True when the user's accounts are cleared by more than one clearing house. */
	boolean isMultiClearedAccount();
}
