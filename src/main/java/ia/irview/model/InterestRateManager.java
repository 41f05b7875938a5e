/*
 * Coordinates the interest rate chart's data. It keeps the current InterestRateState in an atomic
 * reference and sends events to the registered listeners. setContract and resetWithCurrency store
 * the contract at once but queue the state swap through CollectionUtils.invokeLater, so readers
 * can briefly see the previous state. Each swap destroys the state it replaces, and destroy sets a
 * flag that makes any still-queued swap do nothing. A static enabled flag, shared by every
 * instance, gates event handling, and test mode is defined as the negation of that flag.
 */
package ia.irview.model;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.Destroyables;
import com.ib.nia.refstore.Channel;

import ia.irview.InterestRateTabContent;
import ia.termstruct.TermStructureDomainMode;

import feature.selector.SelectorHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import jclient.Contract2;

import veldaren.wintab.ActionHelper;
import veldaren.wintab.PricingLoader;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;
import twslaunch.trader.common.Disposable;

public class InterestRateManager implements ActionHelper, PricingLoader, Disposable {
	private Contract2 settings;
	
	private final SelectorHelper subscriptionState;
	private final Set<WintabEventListener> listeners;
	private final InterestRateTabContent tabContent;
	
	private final AtomicReference<InterestRateState> stateRef;
	private final Consumer<WintabEvent> onChange;
	private InterestRateModel rateModel;
	/**
	 * Volatile, so queued apply tasks read the value most recently written by destroy.
	 */
	private volatile boolean destroyed;
	
	private static boolean enabled = false;
	static {
		if (InterestRateManager.isTestMode())
			setEnabled(true);
	}

	public InterestRateManager(InterestRateTabContent tabContent) {
		boolean isTestMode = InterestRateManager.isTestMode();
		this.subscriptionState = new SelectorHelper(true);
		this.listeners = new CopyOnWriteArraySet<WintabEventListener>();
		// Starts with an empty-contract state, so getState, getCurrency and getCurve have a state
		// to read before the queued currency swap runs.
		this.stateRef = new AtomicReference<InterestRateState>(new InterestRateState(this, Contract2.EMPTY));
		this.onChange = this::handleEvent;
		
		this.tabContent = tabContent;
		
		Currency currency = this.tabContent.getContent().getCurrency();
		// Outside test mode a content without a currency falls back to USD. In test mode a null
		// currency is passed on as it is.
		if (!isTestMode && currency == null)
			currency = Currency.USD;
		
		resetWithCurrency(currency);

		if (isTestMode)
			StringUtils.setActive(StringUtils.isActive());
	}
	
	@Override
	public void destroy() {
		this.destroyed = true;
		// The flag is set first, so tasks that are already queued return without installing a new
		// state. Destroying the current state releases its subscriptions.
		this.stateRef.get().destroy();
		this.listeners.clear();
		releaseSubscription();
	}

	private void releaseSubscription() {
		StringUtils.release(this.subscriptionState);
	}

	@Override
	public void addListener(WintabEventListener listener) {
		this.listeners.add(listener);
	}

	@Override
	public void removeListener(WintabEventListener listener) {
		this.listeners.remove(listener);
	}
	
	public void dispatch(WintabEvent ifo) {
		// The listener set is copy-on-write, so a listener added or removed during a dispatch does
		// not disturb the iteration in progress.
		listeners.forEach((listener) -> dispatchTo(ifo, listener));
	}

	/** The chart's model over this manager, made on first use. */
	public synchronized InterestRateModel getRateModel() {
		if (rateModel == null)
			rateModel = new ManagerRateModel(this);
		return rateModel;
	}

	public ContentInterestRateView getChartContent() {
		return tabContent.getContent();
	};
	
	@Override
	public Contract2 getSettings() {
		return settings;
	}

	/** The contract set last; the same as getSettings. */
	public Contract2 getContract() {
		return settings;
	}

	@Override
	public void setContract(Contract2 c) {
		// Stores the contract right away, passed through orEmpty and ec(). The matching state swap
		// runs later.
		this.settings = Contract2.orEmpty(c).ec();
		CollectionUtils.invokeLater(() -> applyContract(c));
	}

	public void resetWithCurrency(Currency c) {
		// Resets the stored contract to the empty one. The queued task then installs a state for
		// the currency.
		this.settings = Contract2.orEmpty(null).ec();
		CollectionUtils.invokeLater(() -> applyCurrency(c));
	}

	public Currency getCurrency() {
		return this.stateRef.get().getCurrency();
	}

	public InterestRateState getState() {
		return this.stateRef.get();
	}

	public InterestRateValue getCurve() {
		return this.stateRef.get().getCurve();
	}

	public Consumer<WintabEvent> getConsumer() {
		return this.onChange;
	}

	@Override
	public boolean isSameContract(Contract2 c) {
		return getSettings().ec().equals(c.ec());
	}

	@Override
	public boolean accept(Contract2 c) {
		setContract(c);
		return true;
	}
	public boolean isDefaultKey() {
		return Channel.MANUAL.equals(this.stateRef.get().getKey());
	}

	public Channel getKey() {
		return this.stateRef.get().getKey();
	}

	private void applyCurrency(Currency newCurrency) {
		if (this.destroyed)
			return;
		this.tabContent.getContent().setCurrency(newCurrency);
		final InterestRateState newValue = new InterestRateState(this, newCurrency);
		// getAndSet returns exactly the state that was replaced, so that state is the one
		// destroyed. Unlike applyContract, no EC_CHANGED event is sent here.
		Destroyables.silentDestroy(this.stateRef.getAndSet(newValue));
	}
	
	private void applyContract(Contract2 newContract) {
		if (this.destroyed)
			return;
		// Reads the currency from the contract this task was queued with.
		this.tabContent.getContent().setCurrency(Currency.valueOf(Contract2.orEmpty(newContract).ec().getCurrencyCode()));
		final InterestRateState newValue = new InterestRateState(this, newContract);

		Destroyables.silentDestroy(this.stateRef.getAndSet(newValue));
		dispatch(WintabEvent.EC_CHANGED);
	}
	
	private static void dispatchTo(WintabEvent ifo, WintabEventListener listener) {
		listener.onEvent(ifo);
	}

	private void handleEvent(WintabEvent event) {
		// While the manager is disabled every event is dropped, domain-mode events included.
		boolean isEnabled = isEnabled();
		if (!isEnabled)
			return;
		
		// keep the content's domain mode in sync with the event
		if (event instanceof TermStructureDomainMode)
			getChartContent().setDomainMode((TermStructureDomainMode) event);
		
		dispatch(event);
	}
	
	public static void setEnabled(boolean enabled) {
		InterestRateManager.enabled = enabled;
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean isTestMode() {
		return !isEnabled();
	}
}
