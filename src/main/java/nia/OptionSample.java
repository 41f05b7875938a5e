package nia;

import com.ib.jolt.ref.contract.ContractID;

import feature.derivatives.Limits;

import jsecdef.OrderBatch;

/**
 * One option of a chain picked as a sample, with the strike range of the chain and the entries
 * it was picked from.
 */
final class OptionSample
{
	private final ContractID contractId;
	private final Limits strikeLimits;
	private final OrderBatch entries;

	OptionSample(ContractID contractId, Limits strikeLimits, OrderBatch entries)
	{
		this.contractId = contractId;
		this.strikeLimits = strikeLimits;
		this.entries = entries;
	}

	ContractID getContractId()
	{
		return contractId;
	}

	/** The lowest and highest strike of the chain. */
	Limits getStrikeLimits()
	{
		return strikeLimits;
	}

	OrderBatch getEntries()
	{
		return entries;
	}
}
