package trader.common.data;

import jclient.Contract2;

/**
 * Where the quotes of a contract go once it is picked, e.g. from a table of contracts: the
 * receiver subscribes the contract's data it needs.
 */
public interface DataSource
{
	/** The contract whose quotes are wanted now. */
	void onQuote( Contract2 contract );
}
