/*
 * Tracks one contract from a ContractSource and keeps its listeners and market-data subscription
 * in step with whether the source is observing. changeContract swaps the contract via switchTo,
 * moving the access-level, record and instance listeners from the old contract to the new one,
 * then fires a CONTRACT event and starts the delayed trigger. fireQuoteEvent passes an
 * AccessMarkerB to StringUtils.invokeLater instead of dispatching itself, and dispatchQuoteEvent
 * delivers a PricingLoader to the registered listeners. A pending contract, set through
 * setPendingContract, is kept apart from the current one and has its own listener cleanup, and
 * helper classes reach private state through the static accessors.
 */
package veldaren.wintab.quotezone;

import feature.mdbuttons.AccessLevelObserver;
import feature.mdbuttons.AccessLevelObservers;
import feature.optionseries.SeriesOptionContract;
import feature.probabilitylab.model.ProbabilityLabModel;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstanceListener;
import jclient.ClassInstanceListener;
import jclient.ClientContext;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.KeepAlivePreference;

import cybezo.SubscriptionService;

import veldaren.wintab.ContractSource;
import veldaren.wintab.ObservingSource;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;
import jutils.thread.DelayedTrigger;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public class WintabQuoteModel implements ContractSource, ObservingSource, Disposable
{
	@Override
	public Contract2 getContract()
	{
		return contract;
	}

	/**
	 * The value 6 equals the literal passed to addRecordListener in switchTo and updateObserving.
	 */
	private final int observeMask = 6;
	private final KeepAlivePreference keepAlivePreference;

	public KeepAlivePreference getKeepAlivePreference()
	{
		return keepAlivePreference;
	}

	/**
	 * The copy-on-write set ignores duplicate listeners and lets dispatch iterate while listeners
	 * are added or removed.
	 */
	private final Set<WintabEventListener> listeners = new CopyOnWriteArraySet<>();
	private final ContractSource source;
	/**
	 * Added to the source in the constructor and removed again in destroy.
	 */
	private WintabEventListener eventListener = new ModelEventListener(this);
	private final AccessLevelObserver<RecordEvent> accessListener = new AccessLevelListener(this);
	private QuoteRecordListener keepAliveListener = new QuoteRecordListener(this);
	private Contract2 contract;
	private Contract2 pendingContract;
	private FinancialValue observer;
	/**
	 * Built with a 100 delay around RendererShapeSelector; contract changes and accepted record
	 * updates trigger it.
	 */
	private DelayedTrigger timer = DelayedTrigger.create(100, new RendererShapeSelector(this));
	private final InstanceListener logger = new ClassInstanceListener(WintabQuoteModel.class);
	private final Runnable refreshRunnable = new Flags(this);

	/**
	 * Without the guard only the source listener is removed. With it, listeners come off the
	 * current contract and off a separate pending contract, then the trigger is destroyed.
	 */
	@Override
	public void destroy()
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g == null)
		{
			source.removeListener(eventListener);
			return;
		}
		if (!Contract2.isNull(contract))
		{
			AccessLevelObservers.unregister(contract, accessListener);
			contract.removeRecordListener(keepAliveListener);
			contract.removeInstanceListener(logger);
			if (!Contract2.isNull(pendingContract) && contract != pendingContract)
			{
				pendingContract.removeRecordListener(observer);
				pendingContract.removeInstanceListener(logger);
			}
		}
		timer.destroy();
		source.removeListener(eventListener);
	}

	public WintabQuoteModel(final ContractSource source, final KeepAlivePreference keepAlivePreference)
	{
		this.keepAlivePreference = keepAlivePreference;
		this.source = source;
		this.source.addListener(eventListener);
		// When StringUtils reports it has not started, the shared guard is replaced by a new
		// two-element array.
		if (!StringUtils.isStarted())
			QuoteZonePanel.setGuard(new int[2]);
	}

	private static ClientContext getSession()
	{
		return ClientContext.getInstance();
	}

	/**
	 * With the guard, a null-like contract counts as current when the tracked one is also
	 * null-like; otherwise object identity decides, not equals.
	 */
	@Override
	public boolean isCurrent(final Contract2 contract) 
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (g != null && Contract2.isNull(contract)) 
		{
			return Contract2.isNull(getContract());
		}
		return contract == getContract();
	}

	@Override
	public void changeContract(final Contract2 contract) 
	{	
		final int[] g = QuoteZonePanel.getGuard();
		// With the guard nothing fires when switchTo reports no change; for example, passing the
		// contract already tracked returns here.
		if (g != null && !switchTo(contract))
			return;
		notifyContractChanged();
	}

	public void notifyContractChanged()
	{
		fireQuoteEvent(WintabQuoteEvent.Type.CONTRACT);
		timer.trigger();
	}

	/**
	 * Switches the tracked contract, moving the listeners over; returns whether the contract changed.
	 */
	private boolean switchTo(final Contract2 contract)
	{
		final int[] g = QuoteZonePanel.getGuard();
		// Without the guard nothing is switched, and the result only reports whether the tracked
		// contract is null-like.
		if (g == null)
			return Contract2.isNull(this.contract);
		boolean changed = false;
		// Detaching also removes the observer and logger from a distinct pending contract, and
		// then both fields are cleared.
		if (this.contract != null && this.contract != contract)
		{
			if (!Contract2.isNull(this.contract))
			{
				AccessLevelObservers.unregister(this.contract, accessListener);
				this.contract.removeRecordListener(keepAliveListener);
				this.contract.removeInstanceListener(logger);
				if (!Contract2.isNull(pendingContract) && this.contract != pendingContract)
				{
					pendingContract.removeRecordListener(observer);
					pendingContract.removeInstanceListener(logger);
				}
			}
			this.contract = null;
			pendingContract = null;
			changed = true;
		}
		// Stops here when the contract is unchanged or the new one is null; for example, switching
		// from A to null detaches A, clears it and returns true.
		if (this.contract != null || contract == null)
			return changed;
		this.contract = contract;
		pendingContract = null;
		// Null-like contracts and SeriesOptionContract instances are stored but get no listeners,
		// and the access-level and record listeners and the subscription are added only while the
		// source is observing.
		if (!Contract2.isNull(this.contract) && !(this.contract instanceof SeriesOptionContract))
		{
			this.contract.addInstanceListener(logger);
			if (isObserving())
			{
				AccessLevelObservers.register(this.contract, accessListener);
				this.contract.addRecordListener(keepAliveListener, 6);
				registerObserver();
			}
		}
		return true;
	}

	/**
	 * With the guard, a null-like contract is ignored and isObserving chooses between adding and
	 * removing the listeners and subscription; without the guard the removal step runs on every
	 * call.
	 */
	private void updateObserving()
	{
		final int[] g = QuoteZonePanel.getGuard();
		boolean observe = Contract2.isNull(contract);
		if (g != null)
		{
			if (observe)
				return;
			observe = isObserving();
		}
		if (observe)
		{
			AccessLevelObservers.register(contract, accessListener);
			contract.addRecordListener(keepAliveListener, 6);
			registerObserver();
		}
		if (g == null || !observe)
		{
			AccessLevelObservers.unregister(contract, accessListener);
			contract.removeRecordListener(keepAliveListener);
			unregisterPendingObserver();
		}
		// Logs only when logging is on and, with the guard, only for a ProbabilityLabModel source.
		if (StringUtils.isLogEnabled() && (g == null || source instanceof ProbabilityLabModel))
		{
			StringUtils.log("WintabQuoteModel: Probability Lab: ec=%s, observing=%s", new Object[] { contract.getDescription(), isObserving() });
		}
	}

	/**
	 * Only the tracked contract counts. With the guard a RESET runs the refresh after a 1000 delay
	 * and returns, and any other action runs it at once; without the guard a RESET runs it both
	 * now and later.
	 */
	private void handleAccessLevel(final Contract2 contract, final Action action)
	{
		final int[] g = QuoteZonePanel.getGuard();
		if (isCurrent(contract))
		{
			if (action == Action.RESET)
			{
				// a reset is handled with a delay
				DelayedTask.schedule((int)1000L, refreshRunnable);
				if (g != null)
					return;
			}
			refreshRunnable.run();
		}
	}

	@Override
	public boolean isObserving()
	{
		// Without the guard any ObservingSource counts as observing; with it, the source's own
		// isObserving must also be true.
		final int[] g = QuoteZonePanel.getGuard();
		boolean hasObserver = source instanceof ObservingSource;
		if (g != null)
		{
			hasObserver = hasObserver && ((ObservingSource)source).isObserving();
		}
		return hasObserver;
	}

	@Override
	public void setObserving(final boolean maskChanged)
	{
		// Observing is derived from the source, so setting it here only reports an error.
		StringUtils.error("not supported");
	}

	@Override
	public void addListener(final WintabEventListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(final WintabEventListener listener)
	{
		listeners.remove(listener);
	}

	public void fireQuoteEvent(final WintabQuoteEvent.Type type)
	{
		// Delivery goes through StringUtils.invokeLater, so listeners are not called during this
		// method.
		StringUtils.invokeLater(new AccessMarkerB(this, type));
	}

	private void dispatchQuoteEvent(final WintabQuoteEvent.Type type)
	{
		final int[] g = QuoteZonePanel.getGuard();
		final PricingLoader event = new PricingLoader(this, type);
		final Iterator<WintabEventListener> iterator = listeners.iterator();
		
		while (iterator.hasNext())
		{
			iterator.next().onEvent(event);
			
			// Without the guard only the first listener gets the event.
			if (g == null)
				break;
		}
	}

	/**
	 * With the guard, unset contracts are skipped, the service must allow the subscription, and
	 * the FinancialValue observer is made once and reused; without it the observer is made again
	 * on each call. Each call subscribes a new PatternMatch.
	 */
	private void registerObserver()
	{
		final SubscriptionService service = getSession().getMarketData().getSubscriptionService();
		final int[] g = QuoteZonePanel.getGuard();
		boolean proceed = Contract2.isUnset(contract);
		if (g != null)
		{
			if (proceed)
				return;
			proceed = service.canSubscribe(contract);
		}
		if (proceed)
		{
			if (g == null || observer == null)
			{
				observer = new FinancialValue(this, null);
			}
			service.subscribe(contract, new PatternMatch(this));
		}
	}

	/**
	 * With the guard nothing happens when the pending contract is the tracked one, is null-like or
	 * has no observer; otherwise the observer is removed from the pending contract's record
	 * listeners.
	 */
	private void unregisterPendingObserver()
	{
		final int[] g = QuoteZonePanel.getGuard();
		Contract2 checked = contract;
		if (g != null)
		{
			if (contract == pendingContract)
				return;
			checked = pendingContract;
		}
		if (Contract2.isNull(checked))
			return;
		if (g != null && observer == null)
			return;
		pendingContract.removeRecordListener(observer);
	}

	public Contract2 resolveContract()
	{
		final SubscriptionService service = getSession().getMarketData().getSubscriptionService();
		// The subscription service chooses between the tracked and the pending contract.
		return service.resolve(contract, pendingContract);
	}

	static ContractSource getSource(final WintabQuoteModel model)
	{
		return model.source;
	}

	static void updateObserving(final WintabQuoteModel model)
	{
		model.updateObserving();
	}

	static void handleAccessLevel(final WintabQuoteModel model, final Contract2 contract, final Action action)
	{
		model.handleAccessLevel(contract, action);
	}

	static void dispatchQuoteEvent(final WintabQuoteModel model, final WintabQuoteEvent.Type type)
	{
		model.dispatchQuoteEvent(type);
	}

	static Contract2 setPendingContract(final WintabQuoteModel model, final Contract2 contract)
	{
		// Returns its argument, so a caller can set the pending contract and use it in one
		// expression.
		model.pendingContract = contract;
		return contract;
	}

	static InstanceListener getLogger(final WintabQuoteModel model)
	{
		return model.logger;
	}

	static FinancialValue getObserver(final WintabQuoteModel model)
	{
		return model.observer;
	}

	static Contract2 getCurrentContract(final WintabQuoteModel model)
	{
		return model.contract;
	}

	static Contract2 getPendingContract(final WintabQuoteModel model)
	{
		return model.pendingContract;
	}

	static DelayedTrigger getTimer(final WintabQuoteModel model)
	{
		return model.timer;
	}
}
