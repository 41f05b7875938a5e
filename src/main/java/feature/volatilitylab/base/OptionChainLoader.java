/*
 * Fills a cache entry for a contract by requesting its option chain. load builds a request from
 * the contract's symbol and exchange, with a column filter chosen by security type, logs it and
 * sends it through the shared ClientContext. The OptionChainCallback gets this loader, the
 * contract and the caller's callback to deliver the result.
 */
package feature.volatilitylab.base;

import jalrotor.models.Callback;
import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.OrderBatch;

import jutils.Cache;
import jutils.StringUtils;

import trader.option.logic.OptionLogicUtil;

/** Implements option chain cache. */
public class OptionChainLoader
		implements Cache<Contract2, OrderBatch>
{
	/**
	 * Cache loading implementation.
	 */
	@Override
	public void load(Contract2 contract, Callback<OrderBatch> callback)
	{
		final ColumnFilter optionFilter = OptionLogicUtil.filterFor(contract.getSecType());
		// When no filter exists for the security type, ColumnFilter.DEFAULT is used.
		final RequestBase request = RequestBase.create(contract.getSymbol(), 
				optionFilter == null ? ColumnFilter.DEFAULT : optionFilter,
				contract.getExchange(),				
				0);	
		StringUtils.log("request option chain " + contract.getSymbol());
		getEngine().sendRequest(request, null,
				new OptionChainCallback(this, contract, callback));
	}
	
	private static ClientContext getEngine() 
	{
		return ClientContext.getInstance();
	}
	
}
