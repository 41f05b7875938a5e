package nia;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.List;

import app.dependency.ValidContractCache;

import jclient.Contract2;

import var.VolatilityListener;
import var.VolatilityService;

/**
 * The TS adjusted volatilities of the option legs of a combo. Each leg's contract id is resolved
 * through the contract cache (a VolSubscriber waits for it), then the leg's volatility is
 * subscribed; listeners are told of each new leg volatility. Nothing is subscribed once destroyed.
 */
public class OptionComboTable
{
	private final ValidContractCache contracts;
	private final VolatilityService volatilities;
	private final Map<ContractID, Contract2> legs = new ConcurrentHashMap<>();
	private final Map<ContractID, Volatility> legVols = new ConcurrentHashMap<>();
	private final List<BiConsumer<ContractID, Volatility>> listeners = new CopyOnWriteArrayList<>();
	private final VolatilityListener volListener = new VolatilityListener()
	{
		@Override
		public void onVolatility(ContractID contractId, Volatility volatility)
		{
			onLegVolatility(contractId, volatility);
		}
	};
	private volatile boolean destroyed;

	public OptionComboTable()
	{
		this(app.portfolio.AppContext.getInstance().getContractCache(), ia.AppContext.getInstance().getVolatilityService());
	}

	OptionComboTable(ValidContractCache contracts, VolatilityService volatilities)
	{
		this.contracts = contracts;
		this.volatilities = volatilities;
	}

	/** Adds a leg: its contract is resolved first, then its volatility subscribed. */
	public void addLeg(ContractID contractId)
	{
		if ( destroyed || legs.containsKey(contractId) ) return;
		contracts.subscribe(contractId, new VolSubscriber(this, contracts));
	}

	/** The resolved legs. */
	public Set<ContractID> getLegs()
	{
		return new HashSet<>(legs.keySet());
	}

	/** The last volatility of the leg; Volatility.NAN while none arrived. */
	public Volatility getVolatility(ContractID contractId)
	{
		Volatility v = legVols.get(contractId);
		return v != null ? v : Volatility.NAN;
	}

	/** Registers a listener told of each new leg volatility. */
	public void addListener(BiConsumer<ContractID, Volatility> listener)
	{
		listeners.add(listener);
	}

	public void removeListener(BiConsumer<ContractID, Volatility> listener)
	{
		listeners.remove(listener);
	}

	/** Leaves every leg's volatility; the table subscribes nothing afterwards. */
	public void destroy()
	{
		destroyed = true;
		volatilities.unsubscribe(volListener);
		legs.clear();
		legVols.clear();
		listeners.clear();
	}

	private void onLegVolatility(ContractID contractId, Volatility volatility)
	{
		if ( destroyed || !legs.containsKey(contractId) ) return;
		legVols.put(contractId, volatility);
		for ( BiConsumer<ContractID, Volatility> l : listeners )
		{
			l.accept(contractId, volatility);
		}
	}

	static boolean isDestroyed(OptionComboTable table)
	{
		return table.destroyed;
	}

	/** Subscribes the volatility of a resolved leg. */
	static void subscribe(OptionComboTable table, ContractID contractId, Contract2 contract)
	{
		if ( table.destroyed ) return;
		table.legs.put(contractId, contract);
		if ( !table.volatilities.subscribe(contractId, table.volListener) )
		{
			table.legs.remove(contractId);
		}
	}
}
