package trader.common;

import jclient.Contract2;

/** Holds the contract a book or price source shows, which can change while it is open. */
public interface ContractHolder
{
	/** The contract currently held, or null before one is set. */
	Contract2 getSession();

	default Contract2 getContract()
	{
		return getSession();
	}
}
