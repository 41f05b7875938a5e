/*
 * Gathers implied volatilities for the option contracts of a spread and hands them to a callback
 * as a map keyed by contract id. The volatility from the option model's calculation cache wins
 * when it is valid. Otherwise a client setting picks one of two routes: real-time subscriptions
 * whose volatility listeners count down to a shared finisher, or a batch load of IV fit curves for
 * each distinct underlying. Both routes end in finishRequest, and with no option contracts the
 * callback gets an empty map at once.
 */
package com.ib.chart.spreadanalyzer.business;

import com.ib.chart.spreadanalyzer.ExpiryUtils;

import com.ib.jolt.ref.IVFitCurve;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.util.log.LogWriter;

import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.VolatilityData;

import app.portfolio.ContractSubscription;

import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TopView;

import jutils.BotAction;
import jutils.pattern.Patterns;
import jutils.thread.ActionHelper;
import jutils.thread.BatchValueLoader;

import optionmodel.CalculationCache;
import optionmodel.OptionCalculation;

import feature.performance.portfolio.FetchState;
import feature.spreadanalyzer.SpreadAnalyzerSpec;

import twslaunch.jutils.thread.DelayedTask;

public class VolatilityLoader {
	/**
	 * A static loader shared by all calls, keyed by underlying contract, with each value mapping
	 * strings to fit curves.
	 */
	private static final ActionHelper<Contract2, Map<String, IVFitCurve>> ivCache= new IvFitCurveLoader();

	private static final ActionHelper<Contract2, Map<String, IVFitCurve>> getIvCache() {
		return ivCache;
	}

	public static void loadVolatilities(SpreadAnalyzerSpec spec, Callback<Map<ContractID, Volatility>> callback, Expiry expiry) {
		// This setting picks both how contracts are collected and which route fetches the missing
		// volatilities.
		boolean consultRealTimeSubscription= ClientContext.instance().settings().consultRealTimeSubscription();

		Collection<Contract2> contracts= spec.getContracts();
		ArrayList<FetchState> uncached= new ArrayList<>(contracts.size());

		if (!consultRealTimeSubscription) {
			collectByExpiry(spec, expiry, contracts, uncached);
		}else {
			collectAvailable(spec, contracts, uncached);
		}

		if(!uncached.isEmpty()){
			BotAction action= new BotAction();
			Runnable finisher;
			// The result is written by volatility listeners and by the fit-curve completion, and
			// finishRequest later copies it.
			Map<ContractID, Volatility> result= new ConcurrentHashMap<>();

			finisher= () -> finishRequest(action, callback, result);

			Set<Contract2> ivFromTWS= new HashSet<>();
			LinkedList<ContractSubscription> subscriptions= new LinkedList<>();
			// Every increment happens in this loop, before any subscription starts at the
			// subscribe step, so the count cannot reach zero until the last listener has reported.
			AtomicInteger counter= new AtomicInteger();

			for (FetchState state : uncached) {
				Contract2 contract= state.getContract();

				if (contract.getSecType().isOption()) {
					ContractID key= new ContractID(contract.getConid());

					// the NIA model volatility is taken first
					if (takeVolatilityFromProsp(result, key, contract)) {
						continue;
					}

					if (consultRealTimeSubscription) {
						ContractSubscription subscription= new ContractSubscription(contract);
						subscription.setVolatilityListener(iv -> onModelVolatility(result, key, counter, finisher, iv));
						subscriptions.add(subscription);
						counter.incrementAndGet();
						continue;
					}

					// Underlyings go into a set, so several options on the same underlying cause
					// only one fit-curve load.
					if (contract.getUnderlying() != null) {
						ivFromTWS.add(contract.getUnderlying());
					}
				}
			}

			if (consultRealTimeSubscription) {
				if (subscriptions.isEmpty()) {
					finisher.run();
				}else {
					subscriptions.forEach(ContractSubscription::subscribe);

					// After 1000 ms, any subscriptions still outstanding are torn down by
					// destroySubscriptions.
					DelayedTask.schedule(1000,
							() -> destroySubscriptions(counter, subscriptions));
				}
				return;
			}

			completeLoad(uncached, action, result, finisher, ivFromTWS);
			return;
		}

		// This is reached only when no option contracts were collected.
		callback.execute(Collections.emptyMap());
	}

	private static void completeLoad(ArrayList<FetchState> uncached, BotAction action, Map<ContractID, Volatility> result, Runnable finisher, Set<Contract2> ivFromTWS) {
		if (ivFromTWS.isEmpty()) {
			finisher.run();
		}else {
			Map<Contract2, Map<String, IVFitCurve>> tempResult=  new ConcurrentHashMap<>();
			FitCurveCompletion action2= new FitCurveCompletion(uncached, result, tempResult, finisher);
			// Curves for each underlying are loaded into tempResult with a 1000 ms limit, and
			// FitCurveCompletion is handed the contracts, the result map and the finisher.
			BatchValueLoader.load(getIvCache(), ivFromTWS, tempResult, Patterns.DEFAULT, action2, action, TimeUnit.MILLISECONDS, 1000);
		}
	}

	private static void collectByExpiry(SpreadAnalyzerSpec spec, Expiry expiry, Collection<Contract2> contracts, ArrayList<FetchState> uncached) {
		for (Contract2 contract : contracts) {
			// A null expiry turns off the filter, and options without an underlying are skipped.
			if(expiry != null && ExpiryUtils.excludes(expiry, ExpiryUtils.expiryOf(contract))){
				continue;
			}
			if (!contract.getSecType().isOption()) {
				continue;
			}
			Contract2 target= contract.getUnderlying();
			if( target != null){
				FetchState state= spec.getFetchState(contract);
				uncached.add(state);
			}
		}
	}

	private static void collectAvailable(SpreadAnalyzerSpec spec, Collection<Contract2> contracts, ArrayList<FetchState> uncached) {
		for (Contract2 contract : contracts) {
			boolean av= contract.getSecType().isOption();

			if (av) {
				FetchState state= spec.getFetchState(contract);
				uncached.add(state);
			}
		}
	}

	/**
	 * Stops the subscriptions if not all of them delivered a volatility yet.
	 */
	private static void destroySubscriptions(AtomicInteger counter, LinkedList<ContractSubscription> subscriptions) {
		// A zero count means every subscription has delivered. Otherwise all of them are stopped:
		// for example, with 3 subscriptions and 2 delivered, the count is 1 and all 3 are
		// destroyed and finished. The list is copied to an array before looping.
		if (counter.get() != 0) {
			for (ContractSubscription subscription : subscriptions.toArray(new ContractSubscription[0])) {
				subscription.destroy();
				subscription.finish();
			}
		}
	}

	/**
	 * Takes the implied volatility of the option model.
	 * @return true if a valid volatility was put into the result
	 */
	private static boolean takeVolatilityFromProsp(Map<ContractID, Volatility> result, ContractID key, Contract2 contract) {
		boolean applied= false;

		CalculationCache calc= contract.getCalculationCache();

		if (calc != null) {
			OptionCalculation pp= calc.getCalculation(TopView.REGULAR);
			AdjustedEntry model= pp == null ? null : pp.getModel();
			VolatilityData vol= model == null ? null : model.getVolatilityData();
			if (vol != null) {
				// Only these four sources are accepted; any other source is logged as a warning
				// and returns false, so the caller falls back to a subscription or a fit curve.
				switch (vol.getSource()) {
					case BS_CALCULATION:
					case ASKREF_MARKER:
					case BIDREF_MARKER:
					case LAST_MARKER:
						if (!Volatility.isValid(vol.getVolatility())) {
							LogWriter.Debug(VolatilityLoader.class, "PP skips invalid iv value from NIA model", vol, Contract2.describe(contract));
						}else {
							result.put(key, vol.getVolatility());
							applied= true;
							LogWriter.Debug(VolatilityLoader.class, "Applied PP iv from NIA model", vol, Contract2.describe(contract));
						}
						break;
					default:
						LogWriter.Warn(VolatilityLoader.class, "Not supported vol.source in PP!", vol, Contract2.describe(contract));
						break;
				}
			}
		}

		return applied;
	}

	private static void onModelVolatility(Map<ContractID, Volatility> result, ContractID key, AtomicInteger counter, Runnable finisher, Volatility iv) {
		result.put(key, iv);
		LogWriter.Debug(VolatilityLoader.class, "Applied PP iv from model", key, iv);
		// With two subscriptions, the first volatility brings the count from 2 to 1 and the second
		// brings it to 0, which runs the finisher.
		if(counter.decrementAndGet() == 0) {
			finisher.run();
		}
	}

	private static void finishRequest(BotAction action, Callback<Map<ContractID, Volatility>> callback, Map<ContractID, Volatility> result) {
		// The callback receives a copy, so later writes to result do not show up in the map it was
		// handed.
		action.destroy();
		callback.execute(new HashMap<>(result));
	}
}
