package veldaren.contract;

import jclient.Contract2;

import veldaren.wintab.ContractSource;

/**
 * Makes contract selectors.
 */
public final class ContractSelectors
{
	private ContractSelectors()
	{
	}

	/** A selector that reads and changes the contract of the source. */
	public static ContractSelector create(final ContractSource source)
	{
		return new ContractSelector()
		{
			@Override
			public Contract2 getSelectedContract()
			{
				return source.getContract();
			}

			@Override
			public void selectContract(Contract2 contract)
			{
				if (!source.isCurrent(contract))
					source.changeContract(contract);
			}
		};
	}
}
