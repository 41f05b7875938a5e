/*
 * Decides which FX contracts need or use high-precision market data and keeps their subscription
 * ids per conid. Eligibility combines security type, exchange and permissions from the
 * ClientContext instance. refreshSubscriptions hands an FxResubscribeTask to runLater, records
 * deep-book ids, and schedules a HistoricalClientRefreshTask that notifies the registered
 * HighPrecisionFxListeners. onConfigReady registers FxConfigListener once, which calls
 * refreshSubscriptions back on configuration updates, and destroy queues its removal.
 * Package-level static accessors let the helper tasks reach the engine, the map, the listener set
 * and the plugin name.
 */
package jclient.record;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import iserver.LicenseCheck;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.UniqueId;
import jclient.MarketDataRequest;

import jfix.FixUtils;
import jfix.ColumnFilter;

import cybezo.IndicativeDataContractMgr$IndicativeDataPurpose;
import cybezo.SubscriptionService;

import jutils.ConcurrentSet;
import jutils.Quantity;
import jutils.StringUtils;

import trader.configuration.ConfigurationListener;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class FxPrecisionSubscriptionManager implements Disposable {

	public static final int DEFAULT_CAPACITY = 10;
	
	/**
	 * The map is keyed by contract conid. Ids are appended by addSubscription and
	 * FxResubscribeTask, and a conid's whole list is dropped by removeSubscriptions and
	 * FxSubscribeAgainTask.
	 */
	private final Map<Integer, List<UniqueId>> subscriptionsById = new ConcurrentHashMap<Integer, List<UniqueId>>();
	
	/**
	 * The listeners are notified by HistoricalClientRefreshTask. Adding or removing is ignored
	 * while the license check is active.
	 */
	private final Set<HighPrecisionFxListener> highPrecisionListeners = new ConcurrentSet<HighPrecisionFxListener>();

    /**
     * Set once registration of configListener has been queued. It blocks a second registration and
     * gates removal in onConfigurationChanged.
     */
    private boolean configReady;

    private final ConfigurationListener configListener = new FxConfigListener(this);
    
    private static ClientContext getEngine() {
        return ClientContext.getInstance();
    }
    
    private static boolean isTradingEnabled() {
    	return getEngine().getSettings().getMarketDataSettings().isHighPrecisionTrading();
    }

	protected boolean isPrecisionEnabled() {
		return getEngine().getSettings().getPrecisionSettings().isEnabled();
	}
	
    /**
     * Precedence makes this (IdealPro and trading enabled) or FX precision. For example, an
     * IDEALPRO forex contract with high-precision trading off still qualifies when
     * isFxPrecisionContract returns true.
     */
    public boolean needsHighPrecision(Contract2 contract) {
    	return isIdealProContract(contract) && isTradingEnabled() || isFxPrecisionContract(contract);
    }

	/**
	 * Invalid contracts are rejected first. After that, an FX type on IDEALPRO or any isForex
	 * contract qualifies, but only when the IdealPro permission is granted.
	 */
	public boolean isIdealProContract(Contract2 contract) {
		if (Contract2.isInvalid(contract)) {
			return false;
		}
    	return (contract.getSecType() == ColumnFilter.FX && "IDEALPRO".equals(contract.getExchange())
    			|| contract.isForex())
    			&& getEngine().getIdealProPermission().isGranted();
	}
	
	public boolean isFxPrecisionContract(Contract2 contract) {
		
		if (Contract2.isInvalid(contract)) {
			return false;
		}
		
		// Both branches need the FX permission; a non-FX security type qualifies only through
		// isForex.
		boolean isFx = contract.getSecType() == ColumnFilter.FX
				? getEngine().getFxPermission().isGranted() : contract.isForex() && getEngine().getFxPermission().isGranted();
		
		if (!isFx) {
			return false;
		}
		// With no request key, an unknown exchange still qualifies; otherwise the result is
		// whether a request key exists. So a contract with no request key on a known exchange
		// gives false.
		if (MarketDataRequest.getRequestKey(contract) == null && !FixUtils.isKnownExchange(contract.getExchange())) {
			return true;
		}
		return MarketDataRequest.getRequestKey(contract) != null;
	}
	
    /**
     * True for a non-IDEALPRO FX contract with a valid tick unit, or for an IdealPro contract when
     * precision settings are enabled.
     */
    public boolean isPrecisionSubscribed(Contract2 contract) {
    	return isNonIdealFxContract(contract) || isIdealProContract(contract) && isPrecisionEnabled();
    }

	/**
	 * A contract on IDEALPRO never passes here, and neither does one whose tick unit cannot be
	 * resolved.
	 */
	private boolean isNonIdealFxContract(Contract2 contract) {
		return (contract.getSecType() == ColumnFilter.FX || contract.isForex()) && !"IDEALPRO".equals(contract.getExchange()) && Quantity.isValid(resolveTickUnit(contract));
	}

	// falls back to the tick unit of the indicative data contract
	private Quantity resolveTickUnit(Contract2 contract) {
		Quantity tickUnit = contract.getTickUnit();
		if (Quantity.isValid(tickUnit)) {
            return tickUnit;
        }
        // This is reached only when the contract's own tick unit is invalid. Missing market-data
        // indicative data, or an invalid underlying, yields UNDEFINED.
        SubscriptionService service = getEngine().getHmds().getIndicativeDataManager();
        if (service.hasIndicativeData(contract, IndicativeDataContractMgr$IndicativeDataPurpose.MARKET_DATA)) {
            Contract2 underlying = service.getIndicativeData(contract).getUnderlying();
            if (!Contract2.isInvalid(underlying)) {
                return underlying.getTickUnit();
            }
        }
        return Quantity.UNDEFINED;
	}

	/**
	 * Does nothing without the FX permission.
	 */
	protected void refreshSubscriptions() {
    	if (!getEngine().getFxPermission().isGranted()) {
    		return;
    	}
    	registerResubscribeListener();
    	subscribeDeepBook();
    	
    	scheduleRefresh();
	}

	private void registerResubscribeListener() {
    	getEngine().runLater(new FxResubscribeTask(this));
	}

	/**
	 * The list for a conid is created on first use. An id added twice is stored twice, since the
	 * list does not deduplicate.
	 */
	private void addSubscription(Contract2 contract, UniqueId id) {
		List<UniqueId> subs = subscriptionsById.get(contract.getConid());
		if (subs == null) {
			subs = new ArrayList<UniqueId>(2);
			subscriptionsById.put(contract.getConid(), subs);
		}
		subs.add(id);
	}
	
	/**
	 * A null id, a missing list and an empty list all give false.
	 */
	public boolean hasSubscription(Contract2 contract, UniqueId id) {
		if (id == null) {
			return false;
		}
		
		List<UniqueId> subs = subscriptionsById.get(contract.getConid());
		
    	if (CollectionUtils2.isEmpty(subs)) {
    		return false;
    	}
    	
    	return subs.contains(id);
	}
	
	/**
	 * Drops every id recorded for the contract's conid in one step.
	 */
	public void removeSubscriptions(Contract2 contract) {
		subscriptionsById.remove(contract.getConid());
	}

	/**
	 * Works in two passes. The first collects IdealPro contracts from the registry and returns
	 * early if there are none. The second records the DEEP subscription id and refreshes depth
	 * data for those contracts that have a deep book and a DEEP subscription.
	 */
	private void subscribeDeepBook() {
    	Set<Contract2> deepContracts = new HashSet<Contract2>(32);
    	for (Contract2 contract : getEngine().getContractRegistry().getContracts()) {
    		if (isIdealProContract(contract)) {
    			deepContracts.add(contract);
    		}
    	}
    	if (deepContracts.isEmpty()) {
    		return;
    	}
    	for (Contract2 contract : deepContracts) {
    		if (!contract.hasDeepBook()) {
    			continue;
    		}
    		UniqueId deep = contract.getMarketData().findSubscription(MarketDataType.DEEP);
			if (deep != null) {
				addSubscription(contract, deep);
				contract.getDepthData().refresh();
			}
		}
	}

	/**
	 * Skipped while the license check is active; otherwise the listeners are notified once the 500
	 * delay given to DelayedTask has passed.
	 */
	private void scheduleRefresh() {
		if (LicenseCheck.getInstance().isActive()) {
			return;
		}
		DelayedTask.schedule(500, new HistoricalClientRefreshTask(this));
	}

	@Override
    public void destroy() {
        if (!LicenseCheck.getInstance().isActive()) {
            onConfigurationChanged(configListener);
        }
    }

    public void addHighPrecisionListener(HighPrecisionFxListener listener) {
        if (!LicenseCheck.getInstance().isActive()) {
            highPrecisionListeners.add(listener);
        }
    }

    public void removeHighPrecisionListener(HighPrecisionFxListener listener) {
        if (!LicenseCheck.getInstance().isActive()) {
            highPrecisionListeners.remove(listener);
        }
    }

    /**
     * The listener is registered later, through ConfigurationAddTask passed to invokeLater, not
     * during this call.
     */
    public void registerConfiguration(ConfigurationListener listener) {
        StringUtils.invokeLater(new ConfigurationAddTask(this, listener));
    }

		private static String selectTickerPluginName() {
			// Gives "API" in API mode and "Ticker_Row" otherwise; both configuration tasks use
			// this to find the plugin.
			return getEngine().isApiMode() ? "API" : "Ticker_Row";
		}

    public void onConfigReady() {
        if (LicenseCheck.getInstance().isActive()) {
            return;
        }
        // A second call returns here, so configListener is registered at most once.
        if (configReady) {
            return;
        }
        registerConfiguration(configListener);
        configReady = true;
    }

    public void onConfigurationChanged(ConfigurationListener listener) {
        // Before onConfigReady this does nothing; afterwards it queues a ConfigurationRemoveTask
        // for the given listener.
        if (configReady) {
            StringUtils.invokeLater(new ConfigurationRemoveTask(this, listener));
        }
    }

	static ClientContext getEngineProxy() {
		return getEngine();
	}

	static void addSubscriptionTo(FxPrecisionSubscriptionManager owner, Contract2 contract, UniqueId id) {
		owner.addSubscription(contract, id);
	}

	/**
	 * Returns the live map, not a copy, so removals made by callers change the manager's state.
	 */
	static Map getSubscriptions(FxPrecisionSubscriptionManager owner) {
		return owner.subscriptionsById;
	}

	static Set getHighPrecisionListeners(FxPrecisionSubscriptionManager owner) {
		return owner.highPrecisionListeners;
	}

	static String getPluginName() {
		return selectTickerPluginName();
	}
}
