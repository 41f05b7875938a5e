/*
 * Builds, per contract, a loader that waits for the theoretical price of every contract in the
 * contract's chain, taking the chain from the valid contract cache. Each price dependency also
 * gets an observer that hands the price set to the single portfolio listener once it is ready.
 * destroy marks the cache destroyed and drops that listener, after which setPortfolioListener does
 * nothing.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jalvatra.trading.PortfolioDataListener;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jclient.Contract2;

import var.TheoreticalPriceSource;

public class TpsChainCache extends KeyedDependencyCache<ContractID>
{
	private static final String 						CACHE_NAME = "TpsChn";
	private final TheoreticalPriceSource				source;
	private final ValidContractCache 					validContracts;
	private final AtomicReference<PortfolioDataListener> listenerRef = new AtomicReference<PortfolioDataListener>();
	private final AtomicBoolean							destroyed = new AtomicBoolean();
	
	public TpsChainCache(TheoreticalPriceSource source, ValidContractCache validContracts)
	{
		this.source = source;
		this.validContracts = validContracts;
	}

	@Override
	public void destroy()
	{
		destroyed.set( true);
		listenerRef.set( null);
		super.destroy();
	}
	
	public void setPortfolioListener( PortfolioDataListener portfolioListener)
	{
		boolean debug = DependencyCache.isDebugMode();
	    // Only the first listener is kept, since compareAndSet replaces only a null.
	    if (!debug && !destroyed.get())
	        listenerRef.compareAndSet( null, portfolioListener);
	}
	
	@Override
	protected String getCacheName()
	{
		return CACHE_NAME;
	}
	
	@Override
	protected ResolvableDependency createDependable(ContractID contractId)
	{
		boolean debug = DependencyCache.isDebugMode();
		
		PricingLoader pricingLoader = new PricingLoader();
		Contract2 clEc = validContracts.fetch(contractId);
		// The chain must already be cached. Otherwise the error is published for the key, and the
		// null return makes load stop without resolving anything.
		if (!debug && clEc == null) {
			publishError(contractId, "Valid EC not ready");
			return null;
		}
		for (; clEc != null; clEc = clEc.getNext())
		{
			ContractID clId = new ContractID( clEc.getConid());
			final ResolvableDependency dpd = source.getPriceDependency(clId);
			if (debug) {
				return pricingLoader;
			}
			pricingLoader.addDependency( dpd);
			dpd.addObserver( new TheoreticalPriceUpdater( this, clId));
		}
		return pricingLoader;
	}

	static TheoreticalPriceSource getSource(TpsChainCache cache)
	{
		return cache.source;
	}

	static AtomicReference<PortfolioDataListener> getListenerRef(TpsChainCache cache)
	{
		return cache.listenerRef;
	}
}
