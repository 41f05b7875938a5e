/*
 * Runs one plain price scan request: the constructor derives a request view and a position
 * hierarchy from the request, and start hands a collector to the scheduler and returns a control
 * handle at once. The theoretical price map, the two reason maps and the state reference are
 * created here. They are passed by reference to the hierarchy, the collector and the completion
 * handler, so all of them read or fill the same instances. The static accessors give those package
 * classes access to the private fields.
 */
package sollerex;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF;
import zentalix.PscanTransporterITF.DomainRangeSpec;

final class AggregatedPricescanSession {
	private static final String THREAD_NAME_PREFIX = "OptPscan-";
	/**
	 * Shared by all sessions, so each session gets its own number in its name.
	 */
	private static AtomicLong idCounter = new AtomicLong();
	private final String name;
	private final PricescanRequestIf request;
	private final PricescanResponseIf response;
	private final PscanTransporterITF.DomainRangeSpec domainRangeSpec;
	private final AtomicReference<PricescanControlIf.RequestState> state;
	private final Map<ContractID, TheoreticalPriceSet> theoreticalPrices;
	private final Map<ContractID, String> reasonNames;
	private final Map<ContractID, AggregatedPricescanResponseIf.Reason> reasons;
	private final PositionHierarchy<Position> hierarchy;
	private final AggregatedPricescanRequestIf requestView;

	AggregatedPricescanSession(PricescanRequestIf request, PricescanResponseIf response) {
		this.state = new AtomicReference(PricescanControlIf.RequestState.Init);
		this.theoreticalPrices = Maps.newHashMap(2);
		this.reasonNames = Maps.newHashMap(2);
		this.reasons = Maps.newHashMap(2);
		// The trailing @ keeps one name from being a prefix of another, so OptPscan-7@ does not
		// prefix OptPscan-70@.
		this.name = "OptPscan-" + idCounter.getAndIncrement() + "@";
		this.request = request;
		this.response = response;
		this.domainRangeSpec = request.getDomainRangeSpec();
		this.requestView = new SessionRequestView(this, null);
		// The price source gets the same theoretical price map instance that start later passes to
		// the collector.
		this.hierarchy = PricescanAggregationTask.buildHierarchy(this.requestView, new AggregatedPriceSource(this.requestView, this.theoreticalPrices), this.name, this.reasonNames, this.reasons);
		this.state.set(PricescanControlIf.RequestState.Constructed);
	}

	PricescanControlIf start(TaskScheduler env) {
		PscanCollector collector = new PscanCollector(this.name, this.requestView, this.hierarchy, this.theoreticalPrices, this.reasonNames, env, new ScanCompletionHandler(this, null), this.state, this.domainRangeSpec);
		CollectionTask workCanceller = new CollectionTask(this, collector, null);
		SessionControl control = new SessionControl(this, null);
		// The collection task runs on the scheduler's executor, so control returns before any scan
		// work has been done.
		env.execute(workCanceller);
		return control;
	}

	// Adds a reason name for every contract that has a reason but no reason text yet.
	private void copyReasonNames() {
		Iterator iterator = this.reasons.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<ContractID, AggregatedPricescanResponseIf.Reason> e = (Map.Entry) iterator.next();
			if (!this.reasonNames.containsKey(e.getKey())) {
				this.reasonNames.put(e.getKey(), e.getValue().name());
			}
		}

	}

	static AtomicReference getState(AggregatedPricescanSession session) {
		return session.state;
	}

	static String getName(AggregatedPricescanSession session) {
		return session.name;
	}

	static void fillReasonNames(AggregatedPricescanSession session) {
		session.copyReasonNames();
	}

	static PricescanRequestIf getRequest(AggregatedPricescanSession session) {
		return session.request;
	}

	static Map getTheoreticalPrices(AggregatedPricescanSession session) {
		return session.theoreticalPrices;
	}

	static Map getReasonNames(AggregatedPricescanSession session) {
		return session.reasonNames;
	}

	static PricescanResponseIf getResponse(AggregatedPricescanSession session) {
		return session.response;
	}

}
