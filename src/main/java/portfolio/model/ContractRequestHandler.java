/*
 * Handles one asynchronous contract lookup for a conid, optionally waits for an indicative
 * contract from the market data subscription service, then subscribes the result through the plan.
 * All handlers share the pending set, so each completed lookup removes its conid and bumps the
 * tracker, and the one that empties the set runs the completion callback.
 */
package portfolio.model;

import java.util.HashSet;

import jclient.Contract2;

import jfix.ExchangeInfo;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;
import cybezo.IndicativeContractListener;

import trader.common.data.DataCallback;

/** Class for asynch. managing one-off requests. */
class ContractRequestHandler implements DataCallback {
	
	final InvestmentPlan updates;
	final Integer conid;
	final HashSet pending;
	final ModelSubscription tracker;
	final Runnable onDone;
	
	ContractRequestHandler(InvestmentPlan planner,
			Integer conid,
			HashSet pending,
			ModelSubscription subscription,
			Runnable onLoaded) {

		this.updates = planner;
		this.conid = conid;
		this.pending = pending;
		this.tracker = subscription;
		this.onDone = onLoaded;
	}

	@Override public void onContract(Contract2 contract) {
		
		if (Contract2.isUnresolved(contract))
			updates.getEc(conid);
		
		// request market data for the contract where the service supports it, otherwise finish directly
		SubscriptionService subService = InvestmentModel.getAppContext().getMarketData().getSubscriptionService();
		// On an indicative-contract error the originally received contract is used, so the conid
		// is still finished.
		if (subService.canSubscribe(contract))
			 subService.subscribe(contract, new IndicativeContractListener() {
				@Override public void onIndicativeContractReceived(Contract2 abstractContract) {
					ContractRequestHandler.this.finish(abstractContract);
				}
				@Override public void onIndicativeContractError(String message) {
					ContractRequestHandler.this.finish(contract);
				}
			});
		else
			finish(contract);
	}
	
	private void finish(Contract2 contract) {
		updates.subscribeEc(contract);
		removePending();
	}
	
	/**
	 * A failed lookup falls back to the contract held in the app context's contract store for this
	 * conid.
	 */
	@Override public void onError(String message) {
		updates.getEc(conid);
		Contract2 contract = InvestmentModel.getAppContext().getContracts().getContract(conid);
		updates.subscribeEc(contract);
		
		removePending();
	}
	
	private void removePending() {
		pending.remove(conid);
		tracker.increment();
		if (pending.isEmpty())
			onDone.run();
	}
}
