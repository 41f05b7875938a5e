/*
 * Receives the resolution of a contract and subscribes its volatility in an OptionComboTable, then
 * releases itself from the contract cache. Only OPT and FOP contracts are subscribed; any other
 * type just logs a warning. The table's destroyed state is checked first.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import app.dependency.Callback;
import app.dependency.ValidContractCache;

import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Subscribes the TS adjusted vol of a resolved contract.
 * 
 */
class VolSubscriber implements Callback<ContractID, Contract2>
{
	final ValidContractCache subscription;
	final OptionComboTable table;

	VolSubscriber(OptionComboTable table, ValidContractCache subscription)
	{
		this.table = table;
		this.subscription = subscription;
	}

	@Override
	public void onResolved(ContractID contractId, Contract2 contract)
	{
		try
		{
			// Release is in the finally block, so it runs on every return and on any exception,
			// including when the table is destroyed.
			if ( OptionComboTable.isDestroyed(table) ) return;

			if ( contract.getType() != ColumnFilter.OPT && contract.getType() != ColumnFilter.FOP )
			{
				LogWriter.Warn(table, "Not supported sec!", contractId, contract.getType());
				return;
			}

			OptionComboTable.subscribe(table, contractId, contract);
		}
		finally
		{
			subscription.release(this);
		}

	}

	@Override
	public void onError(ContractID contractId, String errorMsg)
	{
		LogWriter.Warn(table, "Can't subscribe TS adjusted vol, due to missing EC", contractId, errorMsg);

		// An unresolved contract is only logged, and the callback is still released as on success.
		subscription.release(this);
	}
}
