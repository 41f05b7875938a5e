package trader.common.data;

import jclient.Contract2;

/**
 * Told when the contract a content asked for is resolved, or why it could not be.
 */
public interface ContentListener
{
	/** The contract was resolved. */
	void onContract( Contract2 contract );

	/** The contract could not be resolved; the message says why. */
	void onError( String msg );
}
