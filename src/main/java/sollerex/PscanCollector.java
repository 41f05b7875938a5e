package sollerex;

import com.ib.jolt.math.Doubles;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF;
import zentalix.PscanTransporterITF.DomainRangeSpec;
import zentalix.PscanTransporterITF.PscanServerType;

import sollerex.PricescanControlIf.RequestState;

/**
 * Collects the price scans (TPS) of a request's positions from the price scan server: asks for the
 * scans of every position and of the futures under options on futures, stores each scan that
 * arrives in the shared map and each rejection in the shared message map, and hands itself to the
 * completion callback once every asked contract has answered. Server callbacks are moved onto the
 * scheduler, so the collector is only touched from the scheduler thread.
 */
final class PscanCollector {

	private final String name;
	private final AggregatedPricescanRequestIf request;
	private final PositionHierarchy<Position> hierarchy;
	private final Map<ContractID, TheoreticalPriceSet> tpsByConid;
	private final Map<ContractID, String> messagesByConid;
	private final TaskScheduler scheduler;
	private final Consumer<PscanCollector> onCollected;
	private final AtomicReference<RequestState> state;
	private final DomainRangeSpec domainRangeSpec;

	/** Contracts asked for that have not answered yet. */
	private final Set<ContractID> pending = new HashSet<>();
	/** Model prices read from the arrived scans, by contract. */
	private final Map<ContractID, Double> prices = new HashMap<>();
	private final PscanObserver observer = new PscanObserver(this);

	private PscanTransporterITF transporter;
	private int requested;
	private int received;
	private int rejected;
	private long startTime;
	private long endTime;
	private boolean finished;

	@SuppressWarnings({"rawtypes", "unchecked"})
	PscanCollector(String name, AggregatedPricescanRequestIf request, PositionHierarchy<Position> hierarchy,
			Map<ContractID, TheoreticalPriceSet> tpsByConid, Map<ContractID, String> messagesByConid, TaskScheduler scheduler,
			Consumer<PscanCollector> onCollected, AtomicReference state, DomainRangeSpec domainRangeSpec) {
		this.name = name;
		this.request = request;
		this.hierarchy = hierarchy;
		this.tpsByConid = tpsByConid;
		this.messagesByConid = messagesByConid;
		this.scheduler = scheduler;
		this.onCollected = onCollected;
		this.state = state;
		this.domainRangeSpec = domainRangeSpec;
	}

	static TaskScheduler getScheduler(PscanCollector collector) {
		return collector.scheduler;
	}

	/** The name server answers to this collector's requests start with. */
	static String getName(PscanCollector collector) {
		return collector.name;
	}

	/**
	 * Starts the collection: moves the request into PscanCollection and asks the server for the
	 * scans. Does nothing when the request was canceled or failed before.
	 */
	void start() {
		if (!state.compareAndSet(RequestState.Constructed, RequestState.PscanCollection)) {
			LogWriter.Info(this, name, "Collection not started", state.get());
			return;
		}
		startTime = System.currentTimeMillis();
		Set<ContractID> conids = new HashSet<>();
		hierarchy.visitPositions(position -> {
			ContractID conid = position.getConid();
			conids.add(conid);
			ContractParameterIf contract = request.getContractParam(conid);
			if (contract != null && contract.getAssetType() == Contract.AssetType.FOP) {
				ContractParameterIf underlying = request.getContractParam(contract.getUnderlyingConid());
				if (underlying != null && underlying.getAssetType() == Contract.AssetType.FUT) {
					conids.add(underlying.getConid());
				}
			}
		});
		conids.removeAll(tpsByConid.keySet());
		pending.addAll(conids);
		requested = conids.size();
		if (pending.isEmpty()) {
			finish();
			return;
		}
		transporter = scheduler.getTransporterSupplier().get();
		transporter.addPscanTransporterObserver(observer);
		LogWriter.Info(this, name, "Requesting pscans", conids);
		transporter.requestTps(PscanServerType.DYNAMIC, name, request.getBaseDate(), null, new HashSet<>(conids), domainRangeSpec);
	}

	/** Stores the arrived scans of the asked contracts. */
	void onReady(List<TheoreticalPriceSet> tpsList) {
		if (finished || tpsList == null) {
			return;
		}
		for (TheoreticalPriceSet tps : tpsList) {
			ContractID conid = tps.getConid();
			if (!pending.remove(conid)) {
				continue;
			}
			if (tps.isValid()) {
				tpsByConid.put(conid, tps);
				double price = tps.getDervMidPrice();
				if (Doubles.isValidValue(price)) {
					prices.put(conid, price);
				}
				received++;
			} else {
				messagesByConid.put(conid, "Empty pscan");
				rejected++;
			}
		}
		checkDone();
	}

	/** Records why the server gave no scan for an asked contract. */
	void onRejected(ContractID conid, String reason) {
		if (finished || !pending.remove(conid)) {
			return;
		}
		messagesByConid.put(conid, reason == null ? "Rejected pscan" : reason);
		rejected++;
		checkDone();
	}

	/** Stops waiting for answers, as when the request is canceled. */
	void cancel() {
		if (!finished) {
			finished = true;
			detach();
		}
	}

	/** Model prices read from the collected scans, by contract. */
	Map<ContractID, Double> getPrices() {
		return Collections.unmodifiableMap(prices);
	}

	/** A summary of the collection: how many scans were asked, received and rejected, and how long it took. */
	String getCollectionInfo() {
		long elapsed = (endTime != 0 ? endTime : System.currentTimeMillis()) - startTime;
		return new StringBuilder()
			.append("requested: ").append(requested)
			.append(", received: ").append(received)
			.append(", rejected: ").append(rejected)
			.append(", pending: ").append(pending.size())
			.append(", time: ").append(startTime == 0 ? 0 : elapsed).append(" ms")
			.toString();
	}

	private void checkDone() {
		if (state.get() == RequestState.Canceled) {
			cancel();
			return;
		}
		if (pending.isEmpty()) {
			finish();
		}
	}

	private void finish() {
		if (finished) {
			return;
		}
		finished = true;
		endTime = System.currentTimeMillis();
		detach();
		LogWriter.Info(this, name, "Pscans collected", getCollectionInfo());
		onCollected.accept(this);
	}

	private void detach() {
		if (transporter != null) {
			transporter.removePscanTransporterObserver(observer);
		}
	}

	@Override
	public String toString() {
		return name + "[" + getCollectionInfo() + "]";
	}
}
