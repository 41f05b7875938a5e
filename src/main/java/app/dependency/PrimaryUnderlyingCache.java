/*
 * Resolves, for a contract, the pricing data of its primary underlying as recorded in the relation
 * store. Outside debug mode, a contract without a relation gets OptionalDependency.OPTIONAL.
 * Otherwise the returned loader waits on three things for the underlying: its valid contract, its
 * covariance row keyed by conid, and a nested set holding a loader that needs both its mark price
 * and its TPS chain.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import ia.var.CovarianceMatrix;
import ia.var.RelationStore;

import calvarel.ia.PriceVarianceRelation;

public class PrimaryUnderlyingCache extends KeyedDependencyCache<ContractID>
{
	public static final String 			CACHE_NAME = "PrimaryUnd";
	private final RelationStore		relationStore;
	private final ValidContractCache		validContracts;
	private final CovarianceMatrix			covariance;
	private final MarkPriceCache			markPrices;
	private final TpsChainCache				tpsChains;
	
	public PrimaryUnderlyingCache(
			ValidContractCache validContracts, 
			CovarianceMatrix covariance,
			MarkPriceCache markPrices,
			RelationStore relationStore,
			TpsChainCache tpsChain)
	{
		this.validContracts = validContracts;
		this.covariance = covariance;
		this.markPrices = markPrices;
		this.relationStore = relationStore;
		this.tpsChains = tpsChain;
	}
	
	@Override
	protected String getCacheName()
	{
		return CACHE_NAME;
	}
	
	@Override
	protected ResolvableDependency createDependable( ContractID contractId)
	{
		boolean debug = DependencyCache.isDebugMode();
	
		if (!debug && !relationStore.hasRelation( contractId))
			return OptionalDependency.OPTIONAL;
		
		PriceVarianceRelation relation = relationStore.getRelation( contractId);

		// The key is the contract itself, but every child dependency below is requested for this
		// underlying id.
		ContractID primUnderId = new ContractID( relation.primaryUndConid());
		
		
		// 		AND
		//	0. Valid contract
		//	1. Covariance row
		//	AND
		//		AND
		//			1. Mark price
		//			2. Primary TPS chain
		PricingLoader pricingLoader = new PricingLoader( "PrimaryDpdChn_" + contractId + "_" + primUnderId);
		 
		pricingLoader.addDependency( validContracts.dependencyFor( primUnderId));
		pricingLoader.addDependency( covariance.dependencyFor( Integer.valueOf( primUnderId.getConid())));
		
		PricingLoader tpsLoader = new PricingLoader( "PrimaryDpdTpsChn1" + contractId + "_" + primUnderId);
		
		SetDependency primaryLoader = new SetDependency( "PrimaryDpdTps" + contractId + "_" + primUnderId);
		primaryLoader.addDependency( tpsLoader);
		pricingLoader.addDependency( primaryLoader);
		
		// All children are attached before the loader is returned; KeyedDependencyCache.load
		// resolves it only afterwards.
		tpsLoader.addDependency( markPrices.dependencyFor( primUnderId));
		tpsLoader.addDependency( tpsChains.dependencyFor( primUnderId));
		return pricingLoader;
	}

}
