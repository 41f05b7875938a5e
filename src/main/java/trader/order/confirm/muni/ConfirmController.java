/*
 * Collects market data for a bond and its comparable bonds, then picks quotes for a limit order
 * and a market order and hands one compliance result to the consumer. subscribe asks for the
 * comparable bonds, and the response reaches refreshTracking through refresh. refreshTracking
 * fills the pending quote list, always including the bond, and puts each contract still lacking
 * data into trackedBonds. Each later onUpdate drops a contract once its data is complete; when
 * none remain, or for Contract2.NONE, the quotes are selected and published. publish delivers only
 * the first result and cancels the timer, and the timeout forces a selection if none ran.
 */
package trader.order.confirm.muni;

import torlerel.OrderRowModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;
import jclient.record.DeepBookRecord;

import syvivio.OrderType;

import jsecdef.SecdefResponse;

import jutils.StringUtils;

import trader.order.OrderKind;
import trader.order.confirm.muni.data.ComplianceData;
import trader.order.confirm.muni.data.ComplianceEvent;
import trader.order.confirm.muni.data.MuniOrderData;

import twslaunch.jutils.thread.DelayedTask;

public class ConfirmController implements DefinitionSource {
	/**
	 * Holds the bond and its comparables for quote selection; refreshTracking rebuilds it and
	 * publish clears it after delivery.
	 */
	private final QuoteList pending = new QuoteList(this);
	private final ClientContext session;
	private final DelayedTask scheduler;
	private final Consumer<ComplianceEvent> consumer;

	/**
	 * 3 * 2000 = 6000, passed to DelayedTask.start as the delay before onTimer runs.
	 */
	public static final int DEFAULT_TIMEOUT = 3 * 2000;
	public static final String ERROR_PREFIX = "E:";

	/**
	 * Filled from the limit selection; askData is filled from the market selection and is also the
	 * fallback sent on timeout.
	 */
	private final ComplianceData bidData = new ComplianceData();
	private final ComplianceData askData = new ComplianceData();

	private final MuniOrderData marketData;
	private final MuniOrderData limitData;

	private final Contract2 bond;

	/**
	 * Contracts whose market data is still awaited; onUpdate removes them one by one and selection
	 * runs when the set is empty.
	 */
	private final Set<Contract2> trackedBonds = Collections.synchronizedSet(new HashSet<>());

	/**
	 * Set once a selection has run, so onTimeout only forces a selection when none happened.
	 */
	private volatile boolean ready;

	/**
	 * Stays false until the comparable-bond response arrives; until then onUpdate ignores updates
	 * and returns false.
	 */
	private AtomicBoolean fetching = new AtomicBoolean();

	/**
	 * Set by the first publish; later publish calls return at once and canSubscribe turns false.
	 */
	private final AtomicBoolean delivered = new AtomicBoolean();

	@Override
	public boolean isIncluded(Contract2 contract) {
		return MuniQuoteSelector.isQuoteIncluded(limitData, contract, false);
	}

	@Override
	public boolean isVisible() {
		return true;
	}

	@Override
	public ClientContext getSession() {
		return session;
	}

	@Override
	public boolean isDeferred() {
		return false;
	}

	@Override
	public MuniOrderState getState() {
		return limitData;
	}

	@Override
	public Contract2 getBond() {
		return bond;
	}

	public ConfirmController(ClientContext session, Contract2 bond, char side, boolean annualOrFixed,
			OrderKind orderKind, Consumer<ComplianceEvent> consumer) {
		// Uses the default timeout, mode NONE and the empty acceptBundle listener, so onUpdate
		// never hands a selection to a listener.
		this(session, bond, side, annualOrFixed, orderKind, DEFAULT_TIMEOUT, OrderType.NONE, consumer,
				ConfirmController::acceptBundle);
	}

	private Consumer<MuniSelection> listener = null;

	private OrderType mode = OrderType.NONE;

	public ConfirmController(ClientContext session, Contract2 bond, char side, boolean annualOrFixed,
			OrderKind orderKind, int timeout, OrderType mode, Consumer<ComplianceEvent> consumer,
			Consumer<MuniSelection> listener) {
		this.bond = bond;
		this.session = session;
		// The timer starts here, at construction, so the timeout counts from creation and not from
		// subscribe.
		this.scheduler = DelayedTask.start(timeout, this::onTimer);
		this.consumer = consumer;

		// The two order states share bond, side and kind and differ only in order type.
		marketData = new MuniOrderData(bond, OrderType.MARKET, side, annualOrFixed, orderKind);
		limitData = new MuniOrderData(bond, OrderType.LIMIT, side, annualOrFixed, orderKind);
		this.listener = listener;
		this.mode = mode;

	}

	public void subscribe() {
		ComparableBondsRequest entry = new ComparableBondsRequest(getBond().getIsin());
		entry.request(session, this::refresh);
	}

	private void refreshTracking(SecdefResponse secdef) {
		fetching.set(true);
		// Cleared first so a repeated response replaces the previous quote list instead of adding
		// to it.
		pending.clear();
		if (secdef != null) {
			pending.addQuotes(secdef.getContracts());
		}
		// The bond is always quoted, even when the response is null or does not list it.
		if (!pending.hasQuote(getBond()))
			pending.addQuote(getBond());
		List<Contract2> currentList = new ArrayList<>(pending.getQuotes());

		for (Contract2 c : currentList) {
			InstrumentState state = c.getQuoteSource().snapshot(KeepAlivePreference.AS_IS);
			boolean loaded = state.isReady();
			// A contract is tracked when it is not ready, has no bid, or has a bid but no ask; the
			// bond stays tracked in every case. Example: a comparable with both bid and ask is
			// skipped.
			if (loaded) {
				boolean bidReceived = state.getTick().isBidReceived();
				if (bidReceived) {
					boolean askReceived = state.getTick().isAskReceived();
					// fully quoted contracts other than the bond need no tracking
					if (!askReceived || c == bond) {
						trackedBonds.add(c);
					}
				} else {
					trackedBonds.add(c);
				}
			} else {
				trackedBonds.add(c);
			}
		}

		StringUtils.info("Tracking: " + trackedBonds.size());
		// When nothing is awaited, selection runs at once through the NONE path of onUpdate.
		if (trackedBonds.isEmpty()) {
			onUpdate(Contract2.NONE);
		}
	}

	@Override
	public boolean onUpdate(Contract2 cq) {
		boolean fetching = this.fetching.get();
		if (fetching) {
			// NONE has no snapshot, so state stays null and priceData stays false.
			InstrumentState state = Contract2.isNone(cq) ? null : cq.getQuoteSource().snapshot(KeepAlivePreference.AS_IS);
			boolean priceData = false;
			if (!Contract2.isNone(cq)) {
				priceData = state.getTick().isBidReceived() && state.getTick().isAskReceived();
			}
			boolean removeFromTracking = priceData;
			// The bond needs a complete deep book as well as bid and ask; with bid and ask but an
			// incomplete book it stays tracked.
			if (cq == bond) {
				DeepBookRecord record = state.getDeepBookRecord();
				if (StringUtils.isNull(record)) {
					removeFromTracking = false;
				} else {
					OrderRowModel model = record.getDeepBook();
					removeFromTracking = model != null && model.isComplete() && removeFromTracking;
				}
			}
			if (removeFromTracking)
				trackedBonds.remove(cq);
			// removeFromTracking is reused to mean "nothing is awaited". A real contract returns
			// early while others are still awaited; NONE always goes on to selection.
			if (!(removeFromTracking = trackedBonds.isEmpty()) && !Contract2.isNone(cq))
				return true;

			ready = true;
			MuniSelection _mkt;
			MuniSelection _lmt;
			// Both selections run under the pending lock and then the shared StringUtils lock;
			// other code taking both locks must take them in this order to avoid deadlock.
			synchronized (pending) {
				synchronized (StringUtils.getLock()) {
					_lmt = MuniQuoteSelector.selectQuotes(pending, limitData, bidData, Collections.emptySet());
					_mkt = MuniQuoteSelector.selectQuotes(pending, marketData, askData, Collections.emptySet());
				}
			}
			// The limit selection is preferred; otherwise the market one, titled with the limit
			// shortfall; otherwise the result is published only when nothing is awaited, else it
			// waits for more updates or the timer.
			boolean sufficient = _lmt.isComplete();

			if (sufficient) {
				bidData.applyCompliance(_lmt, bond);
				publish(bidData, false);
			} else if (_mkt.isComplete()) {
				askData.applyCompliance(_mkt, bond);
				askData.setTitle(_lmt.describe(false));
				publish(askData, true);
			} else {
				askData.setTitle(_mkt.describe(false));
				if (trackedBonds.isEmpty()) {
					StringUtils.info("Received all data, but nor market or limit market data bundle has enough compliance ");
					publish(askData, false);
				}
			}

			// With mode MARKET or LIMIT the listener gets that selection; with NONE the method
			// ends at the return below.
			if (mode == OrderType.MARKET) {
				listener.accept(_mkt);
				return true;
			} else if (mode == OrderType.LIMIT) {
				listener.accept(_lmt);
				return true;
			}
		}
		// True whenever the comparable-bond response has arrived.
		return fetching;
	}

	private static void acceptBundle(MuniSelection selection) {
	}

	private void publish(ComplianceData data, boolean isMarketData) {
		// getAndSet lets only one caller through, so a racing update and timeout cannot deliver
		// twice.
		if (delivered.getAndSet(true))
			return;
		consumer.accept(new ComplianceEvent(data, isMarketData, bond));
		pending.clear();
		getSession().getNotifier().setChanged(true);
		scheduler.cancel();
	}

	private void onTimer() {
		onTimeout();
	}

	private void onTimeout() {

		// publish then sends askData unless a result has already been delivered.
		if (!ready)
			onUpdate(Contract2.NONE);
		publish(askData, false);
	}

	private void refresh(SecdefResponse response) {
		refreshTracking(response);
	}

	/** Whether the controller still waits for the market data of the contract. */
	public boolean isTracked(Contract2 contract) {
		return contract != null && trackedBonds.contains(contract);
	}

	/**
	 * Whether market data of the contract should be subscribed: it is one of the quoted bonds and
	 * the compliance result has not been delivered yet.
	 */
	public boolean canSubscribe(Contract2 contract) {
		// Before the comparable-bond response arrives pending is empty, so only the bond can be
		// subscribed.
		return contract != null && !delivered.get() && (pending.hasQuote(contract) || contract == bond);
	}

	/** The order type whose quote selection the listener is told of: MARKET, LIMIT or NONE. */
	public OrderType getMode() {
		return mode;
	}
}
