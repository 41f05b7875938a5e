package feature.volatilitylab.base;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import jclient.Contract2;
import jfix.ContractInfoSimple;

import veldaren.wintab.ContractSource;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import trader.tab.ActivatableContainer;

/**
 * The model behind a Volatility Lab tab: the contract the tab shows, the view drawing it, the
 * state of its data and the listeners told when the contract or the data change. Each kind of tab
 * gives its own view and state.
 *
 * @param <T> the tab (the presenter's controller)
 * @param <C> the tab's content
 * @param <S> the state of the presenter's data
 */
public abstract class ChartPresenter<T extends VolatilityLabTab, C extends VolatilityLabContent, S>
		implements TabletRegistry, veldaren.wintab.WintabModel, ContractSource, veldaren.wintab.ContractModel, veldaren.wintab.TypeSelectorPanel.Publisher {

	private final T tab;
	private final List<WintabEventListener> listeners = new CopyOnWriteArrayList<>();
	private Contract2 contract;
	private boolean destroyed;

	private S state;
	private MarketDataCounter.ViewState viewState = MarketDataCounter.ViewState.LoadingData;
	private boolean pending;
	private Contract2 dataSource;
	private long lastApplied = Long.MIN_VALUE;

	/** The session's services as the presenters' requests use them. */
	public static final class Services {
		private Services() {
		}

		/** Runs the task on the session's queue, where the presenters handle their answers. */
		public void runLater(Runnable task) {
			jclient.ClientContext.getInstance().runLater(task);
		}

		/** The session's services, e.g. its contract resolver. */
		public jclient.ClientServices getServices() {
			return jclient.ClientContext.getInstance().getServices();
		}

		/** Sends the security definition request; the listener gets the answer. */
		public void requestSecdef(jfix.RequestBase request, java.awt.Window window, jclient.PortfolioTableListener listener) {
			jclient.ClientContext.getInstance().sendRequest(request, window, listener);
		}
	}

	private static final Services SERVICES = new Services();

	/**
	 * A callback that hands the result on to the given one on the session's queue, unless the
	 * presenter was destroyed by then.
	 */
	public <R> jalrotor.models.Callback<R> wrapCallback(jalrotor.models.Callback<R> callback) {
		return result -> getInstance().runLater(() -> {
			if (!isDestroyed()) {
				callback.execute(result);
			}
		});
	}

	/**
	 * Looks up the contract of the given one's kind that expires on the expiry: a definition
	 * request for the instrument (the contract's symbol when blank) on the contract's exchange. The
	 * callback gets the first contract of the answer, Contract2.EMPTY when there is none.
	 */
	public void resolveExpiry(Contract2 contract, String expiryId, String instrument, jalrotor.models.Callback<Contract2> callback) {
		jclient.ContractRequest request = new jclient.ContractRequest();
		request.setSymbol(instrument == null || instrument.isEmpty() ? contract.getSymbol() : instrument);
		request.setSecType(contract.getSecType());
		request.setExchange(contract.getExchange());
		request.setExpiry(expiryId);
		getInstance().requestSecdef(request, null, response -> {
			jsecdef.OrderBatch entries = response == null || response.isFailed() ? null : response.getEntries();
			callback.execute(entries == null || entries.isEmpty() ? Contract2.EMPTY
					: jclient.ClientContext.getInstance().getContractFactory().create(entries.get(0)));
		});
	}

	/** The services the presenters' requests go through. */
	public static Services getInstance() {
		return SERVICES;
	}

	protected ChartPresenter(T tab) {
		this.tab = tab;
	}

	/** The tab the presenter belongs to. */
	public T getTab() {
		return tab;
	}

	/** The tab the presenter belongs to, as its controller. */
	public T getController() {
		return tab;
	}

	/** The tab the presenter works in, which refreshes it. */
	public T getContext() {
		return tab;
	}

	/** The window tab hosting the presenter's view. */
	public VolatilityLabWinTab getHost() {
		return tab.getWinTab();
	}

	/** The settings of the tab: its content. */
	@SuppressWarnings("unchecked")
	public C getSettings() {
		return (C) tab.getContent();
	}

	/** A fresh state of the presenter's data; made when the presenter (re)starts. */
	protected abstract S newState();

	/** The state of the presenter's data, made on first use. */
	public S getState() {
		if (state == null) {
			state = newState();
		}
		return state;
	}

	/** Starts over with a fresh state: pending requests are dropped and the data is asked again. */
	public void refresh() {
		clearPending();
		state = newState();
		fireEvent(WintabEvent.EC_CHANGED);
	}

	/** Whether a request for the data is on its way. */
	public boolean isPending() {
		return pending;
	}

	protected void setPending(boolean pending) {
		this.pending = pending;
	}

	/** Forgets the requests on their way. */
	protected void clearPending() {
		pending = false;
	}

	/** The contract the data comes from (e.g. the option chain's underlying) is known. */
	protected void onDataSource(Contract2 source) {
		dataSource = source;
	}

	public Contract2 getDataSource() {
		return dataSource;
	}

	/** The tab stops showing live data: nothing more is asked. */
	protected void onStop() {
		clearPending();
	}

	/** Whether the presenter's data is wanted. */
	public boolean isEnabled() {
		return !destroyed;
	}

	/** What the view shows about the data: loading, missing, or loaded. */
	public MarketDataCounter.ViewState getViewState() {
		return viewState;
	}

	protected void setViewState(MarketDataCounter.ViewState viewState) {
		this.viewState = viewState;
		fireEvent(WintabEvent.OBSERVING_CHANGED);
	}

	/** The label of the chart: its title by default. */
	protected String getLabel() {
		return getTitle();
	}

	/** Told of the selection events of the tab; they go on to the presenter's listeners. */
	public java.util.function.Consumer<WintabEvent> getListener() {
		return this::fireEvent;
	}

	/** The volatility type selection of the chart. */
	public VolatilityTypeSelectionSetting getSelection() {
		return getTypeSelectionSetting();
	}

	/** The component drawing the chart. */
	public abstract JComponent getView();

	@Override
	public Contract2 getContract() {
		return contract;
	}

	/**
	 * Shows the contract: the content keeps it, the listeners are told, and the tab is refreshed.
	 * The same contract again changes nothing.
	 */
	@Override
	public void setContract(Contract2 newContract) {
		if (destroyed || Objects.equals(contract, newContract)) {
			return;
		}
		contract = newContract;
		getSettings().updateQuoteElement(newContract == null ? Contract2.NONE : newContract);
		onContractChanged(newContract);
		fireEvent(WintabEvent.EC_CHANGED);
		tab.scheduleRefresh();
	}

	/** Called when the contract changed, before the listeners are told: the tab's settings now differ from the saved ones. */
	protected void onContractChanged(Contract2 newContract) {
		getSettings().setModified(true);
	}

	/** The title of the tab: the contract's description, or the tab kind when it has none. */
	public String getTitle() {
		if (Contract2.isEmpty(contract)) {
			return getSettings().getDefaultName();
		}
		return contract.getDisplayName();
	}

	/** Whether the user picks the volatility type of the chart. */
	public boolean isTypeSelectable() {
		return false;
	}

	/** The volatility type the chart shows. */
	public VolatilityTypeSelectionSetting getTypeSelectionSetting() {
		return VolatilityTypeSelectionSetting.INSTANCE;
	}

	/** The key the tab's selections are saved under. */
	public String getSelectionKey() {
		return getClass().getSimpleName();
	}

	/** Whether the tab shows the status of its data. */
	public boolean isStatusVisible() {
		return !destroyed;
	}

	/** Selects or leaves the tab in the container; the presenter is told it became active or inactive. */
	public void selectTab(ActivatableContainer container, boolean select) {
		if (container == null) {
			return;
		}
		if (select) {
			container.activate(tab.getWinTab());
			onActivate(container, false);
		} else {
			container.deactivate(tab.getWinTab());
			onDeactivate(container);
		}
	}

	/** The tab became active in the container; presenters that load only while shown start here. */
	public void onActivate(ActivatableContainer observable, boolean isDetached) {
	}

	/** The tab is no longer active in the container. */
	public void onDeactivate(ActivatableContainer observable) {
	}

	/** Selects the tab in the container when it opens. */
	public void selectTabDefault(ActivatableContainer container) {
		selectTab(container, true);
	}

	@Override
	public void addListener(WintabEventListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeListener(WintabEventListener listener) {
		listeners.remove(listener);
	}

	/** Tells the listeners of the event. */
	@Override
	public void publish(WintabEvent event) {
		fireEvent(event);
	}

	/** Tells the listeners of the event. */
	protected void fireEvent(WintabEvent event) {
		for (WintabEventListener l : listeners) {
			l.onEvent(event);
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/** Whether the presenter was destroyed; late answers of its requests are then dropped. */
	public boolean isDisposed() {
		return destroyed;
	}

	/** The content of the tab the presenter shows; the same object as its settings. */
	public C getContent() {
		return getSettings();
	}

	/**
	 * The contract the presenter's requests were made for. Answers compare it by reference to drop
	 * results that arrive after the contract changed.
	 */
	public Contract2 getAccount() {
		return contract;
	}

	/** The contract the presenter's requests were made for, or null without a presenter. */
	public static Contract2 accountOf(ChartPresenter<?, ?, ?> presenter) {
		return presenter == null ? null : presenter.getAccount();
	}

	/** The symbol of the presenter's contract, or null while it shows none. */
	public static String symbolOf(ChartPresenter<?, ?, ?> presenter) {
		if (presenter == null || Contract2.isEmpty(presenter.contract)) {
			return null;
		}
		return presenter.contract.getSymbol();
	}

	/**
	 * Takes the time of an answer: false if a later answer was applied already (the answer is
	 * then stale and dropped), or if the presenter was destroyed.
	 */
	private boolean acceptStamp(long timestamp) {
		if (destroyed || timestamp < lastApplied) {
			return false;
		}
		lastApplied = timestamp;
		return true;
	}

	/**
	 * A quote the presenter asked for at the given time was answered (with data or an error): the
	 * data is asked again if the quote is still the presenter's contract and no later answer came.
	 */
	public static void refreshQuote(ChartPresenter<?, ?, ?> presenter, Contract2 quote, long timestamp) {
		if (presenter == null || !presenter.acceptStamp(timestamp)) {
			return;
		}
		if (quote == null || Objects.equals(quote, presenter.contract)) {
			presenter.refresh();
		}
	}

	/**
	 * An updated contract asked for at the given time arrived: the same contract refreshes the
	 * data, another one is shown instead. Answers older than the last applied one are dropped.
	 */
	public static void applyUpdate(ChartPresenter<?, ?, ?> presenter, Contract2 updated, long timestamp) {
		if (presenter == null || Contract2.isEmpty(updated) || !presenter.acceptStamp(timestamp)) {
			return;
		}
		if (Objects.equals(updated, presenter.contract)) {
			presenter.refresh();
		} else {
			presenter.updateContract(updated);
		}
	}

	/**
	 * The contract details for the presenter's contract arrived (the expiry settings already took
	 * them): the tab's settings differ from the saved ones, and the data is asked again with them.
	 */
	public static void applyContract(ChartPresenter<?, ?, ?> presenter, ContractInfoSimple info) {
		if (presenter == null || presenter.destroyed || info == null) {
			return;
		}
		presenter.getSettings().setModified(true);
		presenter.refresh();
		presenter.tab.scheduleRefresh();
	}

	/**
	 * Takes the contract a look-up answered with: the presenter shows it unless it was destroyed
	 * meanwhile or the answer is empty.
	 */
	public void updateContract(Contract2 looked) {
		if (destroyed || Contract2.isEmpty(looked)) {
			return;
		}
		setContract(looked);
	}

	/** Drops the listeners; the presenter is not used after this. */
	public void destroy() {
		onStop();
		destroyed = true;
		listeners.clear();
	}
}
