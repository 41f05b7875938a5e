package twslaunch.trader.common;

import jclient.Contract2;

/**
 * A view that follows the contract of the windows it is linked with.
 */
public interface ContractLinkable
{
	/** The contract shown, or null. */
	Contract2 getContract();

	/** True where the view can show the contract. */
	boolean acceptsContract( Contract2 contract );

	/** A linked window changed its contract. */
	void onContractChanged( Contract2 contract );
}
