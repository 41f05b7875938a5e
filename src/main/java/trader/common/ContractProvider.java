package trader.common;

import jclient.Contract2;

/**
 * Something that stands for one contract, such as the source of a window's quotes.
 */
public interface ContractProvider
{
	/** The contract; Contract2.EMPTY or null where there is none yet. */
	Contract2 getContract();
}
