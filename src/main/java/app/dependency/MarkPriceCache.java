/*
 * Resolves a contract once both its mark price, taken from an internal MarkPriceCache2, and its
 * TPS chain are ready. createDependable builds this combined dependency per contract.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

public class MarkPriceCache extends KeyedDependencyCache<ContractID>
{
	private final MarkPriceCache2 priceCache = new MarkPriceCache2();
	private final TpsChainCache tpsChains;
	
	public MarkPriceCache(TpsChainCache tpsChain)
	{
		this.tpsChains = tpsChain;
	}

	@Override
	protected String getCacheName()
	{
		return "marktpsPrc";
	}
	
	@Override
	protected ResolvableDependency createDependable( ContractID contractId)
	{
		SetDependency dpd = new ContractDependency( this, contractId);
		
		dpd.addDependency( priceCache.dependencyFor( contractId)); // mark
		dpd.addDependency( tpsChains.dependencyFor( contractId)); 	 // TPS chain
		
		return dpd;
	}
	
	static MarkPriceCache2 getPriceCache(MarkPriceCache cache)
	{
		return cache.priceCache;
	}
	
}
