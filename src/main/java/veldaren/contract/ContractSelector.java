package veldaren.contract;

import jclient.Contract2;

/**
 * Where a window's link panel reads and changes the contract the window shows.
 */
public interface ContractSelector
{
	/** The contract shown now, or null. */
	Contract2 getSelectedContract();

	/** Makes the window show the contract. */
	void selectContract(Contract2 contract);
}
