/*
 * Receives dividend data for one contract and stores it in the resource manager, either as history
 * or as an upcoming schedule. It then attaches a DividendHandle observer to the data. The manager
 * keeps, per contract id, the last dividend object and its handle; the same object arriving again
 * while a handle exists is not observed a second time. Unavailable dividends are logged and
 * reported to the manager's dependencies as a failure. The static accessors expose the contract
 * id, environment and quote to other classes of the package.
 */
package nia;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.env.Environment;
import com.ib.nia.refstore.Channel;

import feature.dividends.DividendCallback;
import feature.dividends.DividendData;
import feature.dividends.DividendObserver;
import feature.dividends.UnderlyingSchedule;

import jclient.Contract2;

import jutils.StringUtils;

/**
 * Called back when dividends are available
 * Stores the dividends and schedule them accordingly
 * 
 */
class DividendSubscriber implements DividendCallback
{
	private final ContractID contractId;
	private final Contract2 quote;
	private final Environment env;
	final ResourceManager manager;

	public DividendSubscriber(ResourceManager manager, Environment env, ContractID contractId, Contract2 quote)
	{
		this.manager = manager;
		this.env = env;
		this.contractId = contractId;
		this.quote = quote;
	}

	@Override
	public void onDividends(DividendData dividends)
	{
		// Data with history is stored as historical dividends; otherwise only its schedule is
		// stored, on the AUTO channel. Storing happens before the duplicate check below, so
		// repeated data is stored again each time.
		if ( dividends.hasHistory() )
		{
			ResourceManager.storeHistoricalDividends(manager, env, dividends, quote, contractId);
		}
		else
		{
			UnderlyingSchedule upcomingDivs = dividends.getSchedule();
			ResourceManager.storeSchedule(manager, env, upcomingDivs, quote, Channel.AUTO);
		}

		DividendObserver oldHandle = ResourceManager.dividendHandles(manager).get(contractId);

		if ( oldHandle != null )
		{
			// The check below compares by reference, so a new DividendData object with equal
			// content still replaces the stored one and gets its own handle.
			Object oldDividends = ResourceManager.dividendSchedules(manager).get(contractId);

			// the same object is already observed
			if ( oldDividends == dividends )
			{
				return;
			}

			ResourceManager.dividendSchedules(manager).put(contractId, dividends);
		}
		else
			ResourceManager.dividendSchedules(manager).put(contractId, dividends);

		DividendHandle newHandle = //
				new DividendHandle(this, dividends);

		// The handle is put in the map before it is added as observer of the data.
		ResourceManager.dividendHandles(manager).put(contractId, newHandle);

		dividends.addObserver(newHandle);
	}

	@Override
	public void onUnavailable()
	{
		StringUtils.log("NIA: Dividend is not available " + contractId);
		ResourceManager.dependencies(manager).onFailure(env, contractId, "dividends not available");
	}

	static ContractID accessContractId(DividendSubscriber subscriber)
	{
		return subscriber.contractId;
	}

	static Environment accessEnv(DividendSubscriber subscriber)
	{
		return subscriber.env;
	}

	static Contract2 accessQuote(DividendSubscriber subscriber)
	{
		return subscriber.quote;
	}
}
