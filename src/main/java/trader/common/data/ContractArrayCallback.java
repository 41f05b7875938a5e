package trader.common.data;

import jclient.Contract2;

/**
 * Receives the contracts a request found, all at once.
 */
public interface ContractArrayCallback
{
	/** The contracts found; empty when there were none. */
	void onContracts( Contract2[] contracts );
}
