package com.ib.chart.spreadanalyzer.business;

import com.ib.chart.spreadanalyzer.SpreadParameters;
import com.ib.chart.spreadanalyzer.business.SpreadAnalyzerRiskNav.UnderlyingSource;

import com.ib.jolt.ref.time.Expiry;

import feature.performance.PricescanResult;

import jalrotor.models.Callback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;
import jclient.Record.PriceUsage;

import jutils.StringUtils;

import sollerex.AggregatedPricescanResponseIf.AggregatedPriceScanIf;
import sollerex.BasicPositionIf;

import calvarel.ia.PriceScanIf.PriceScanType;
import calvarel.ia.TheoreticalPriceSet.UnderDomainType;

/**
 * Contains results for {@link SpreadAnalyzerRequest}<br><br>
 * Beside the aggregated price scan it also contains the aggregated underlying price<br>
 * used for the spread calculation.
 */
public class SpreadAnalyzerResponse extends BaseResponse implements PricescanResult {
	/**
	 * Stays null unless set by the error constructor or setRejectedReasons; the getters below
	 * treat null as "no rejections".
	 */
	private Map<Contract2, String> rejectedReasons;
	/**
	 * Copied from the request at construction, so a response built from a cancelled request
	 * reports itself as cancelled.
	 */
	private final AtomicBoolean cancelled= new AtomicBoolean();
	/**
	 * Listeners waiting for the underlying price. Copy-on-write lets notifyUnderlyingPrice iterate
	 * while other threads add, and a listener added twice is kept once.
	 */
	private final Set<Callback<Double>> listeners= new CopyOnWriteArraySet<>();
	/**
	 * Guards underlyingPrice and the check-then-add in addListener, so a price cannot arrive
	 * between the check and the add unseen.
	 */
	private final Object lock= new Object();
	/**
	 * Null means the aggregated price has not arrived yet.
	 */
	private Double underlyingPrice;
	private AggregatedPriceScanIf pricescanResponse;

	/**
	 * Regular constructor
	 *
	 * @param source
	 * @param list
	 * @param expiry
	 * @param scan
	 * @param underlyingPrice
	 */
	SpreadAnalyzerResponse(Contract2 source, List<BasicPositionIf> list, Expiry expiry, AggregatedPriceScanIf scan, double underlyingPrice) {
		super(source, list, underlyingPrice);

		if (scan.getReferenceContractId() != null) {
		}

		setExpiry(expiry);
		setPricescanResponse(scan);
	}

	/**
	 * Creates an error response which rejects the contract of the source with the given warning.
	 * @param source
	 * @param warning
	 */
	public SpreadAnalyzerResponse(BaseResponse source, String warning) {
		super(source);
		copyCancelledState(source);

		rejectedReasons= new HashMap<>();
		rejectedReasons.put(source.getContract(), warning);
	}

	/**
	 * Creates instance with no valid scan result.
	 * @param source
	 */
	public SpreadAnalyzerResponse(BaseResponse source) {
		super(source);
		copyCancelledState(source);
		setReferenceContract(BaseResponse.referenceContractOf(source));
	}

	/**
	 * Only a SpreadAnalyzerRequest carries a cancel flag; any other source leaves the response not
	 * cancelled.
	 */
	private void copyCancelledState(BaseResponse source) {
		if (source instanceof SpreadAnalyzerRequest) {
			SpreadAnalyzerRequest request= (SpreadAnalyzerRequest)source;
			this.cancelled.set(request.isCancelled());
		}
	}

	private void setRejectedReasons(Map<Contract2, String> rejectedReasons) {
		this.rejectedReasons= rejectedReasons;
	}

	public Map<Contract2, String> getRejectedReasons() {
		// Never returns null; callers get a read-only view.
		return rejectedReasons == null ? Collections.emptyMap() : Collections.unmodifiableMap(rejectedReasons);
	}

	public boolean hasRejectedReasons() {
		return rejectedReasons != null && !rejectedReasons.isEmpty();
	}

	/**
	 * @return aggregated price scan result
	 */
	@Override
	public AggregatedPriceScanIf getPricescanResponse() {
		return pricescanResponse;
	}

	void setPricescanResponse(AggregatedPriceScanIf scan) {
		this.pricescanResponse= scan;
	}

	void update(SpreadParameters parameters, Contract2 referenceContract) {
		setParameters(parameters);
		setReferenceContract(referenceContract);
	}

	/**
	 * The price is stored under the lock before the listeners are read, so a concurrent
	 * addListener either sees the price or is already in the set. Each queued Runnable reads the
	 * field when it runs, so it passes the latest stored price. Clearing makes each listener fire
	 * at most once.
	 */
	private void notifyUnderlyingPrice(double underlingPrice) {
		synchronized(lock){
			this.underlyingPrice= underlingPrice;
		}

		for(final Callback<Double> m : listeners){
			StringUtils.invokeLater(new Runnable(){
				@Override
				public void run() {
					m.execute(underlyingPrice);
				}
			});
		}
		listeners.clear();
	}

	/**
	 * Same as {@link #addListener(Callback, boolean)} without waiting for the price on absolute price scans.
	 *
	 * @param listener
	 */
	@Override
	public void addUnderlyingPriceListener(Callback<Double> listener){
		this. addListener(listener, false);
	}

	/**
	 * The listener is called at once if there is no scan or the price is already known,<br>
	 * otherwise as soon as the aggregated underlying price arrives.
	 *
	 * @param listener
	 * @param waitForPrice true to wait for the price also when the scan uses absolute prices
	 */
	public void addListener(Callback<Double> listener, boolean waitForPrice){
		// && binds tighter than ||: with no scan the listener is always called at once; with an
		// absolute-price scan it is called at once unless waitForPrice is true.
		boolean notify= !waitForPrice
				 && (pricescanResponse == null || pricescanResponse.getUnderlyingDomainType() == UnderDomainType.AbsolutePrice)
				 || pricescanResponse == null;

		if(!notify){
			synchronized(lock){
				if(underlyingPrice == null){
					listeners.add(listener);
				}else {
					notify= true;
				}
			}
		}

		if(notify){
			// Runs on the calling thread and may pass null when no price is known yet.
			listener.execute(underlyingPrice);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb= new StringBuilder();
		sb.append("SpreadAnalyzerResponse[");
		sb.append("super:").append(super.toString());
		StringUtils.append(sb, "rejected", rejectedReasons);
		StringUtils.append(sb, "aggregationUnderlyingPrice", underlyingPrice);
		StringUtils.append(sb, "scan", pricescanResponse);

		// Lists every scan type, showing null entries when there is no scan.
		for (PriceScanType t : PriceScanType.values()) {
			sb.append("\nPriceScan type=").append(t);
			StringUtils.append(sb, "scan content =", pricescanResponse == null ? null : pricescanResponse.getScan(t));
		}

		return sb.append("]").toString();
	}

	@Override
	protected void subscribeUnderlying(Contract2 contract) {
		super.subscribeUnderlying(contract);
		// The price is requested after the base subscription is set up.
		requestUnderlyingPrice(contract, UnderlyingSource.SPREAD_ANALYZER);
	}

	private void requestUnderlyingPrice(Contract2 contract, UnderlyingSource source) {
		// For an invalid contract no price is requested, so waiting listeners are not released
		// from here.
		if(Contract2.isInvalid(contract)) {
			return;
		}

		InstrumentState subscription= contract.getSubscriptions().get(AccessMarkerB.UNDERLYING);
		// Mark-price gen tick is requested directly; otherwise LastOrClosePriceCallback works
		// through its own fallback chain.
		if (ClientContext.instance().settings().useMarkPriceGenTick() ) {
			subscription.request(PriceType.MARK_PRICE_GENTICK, PriceUsage.VALUE_POSITION, source.timeout(), new MarkPriceCallback(this, subscription, contract));
		}else {
			subscription.request(PriceType.LAST_OR_CLOSE, PriceUsage.VALUE_POSITION, source.timeout(), new LastOrClosePriceCallback(this, subscription, subscription, source, contract) );
		}
	}

	public boolean isCancelled() {
		return cancelled.get();
	}

	// package access to private members
	static void requestUnderlyingPriceOf(SpreadAnalyzerResponse response, Contract2 contract, UnderlyingSource source) {
		response.requestUnderlyingPrice(contract, source);
	}

	static void setRejectedReasonsOf(SpreadAnalyzerResponse response, Map<Contract2, String> rejectedReasons) {
		response.setRejectedReasons(rejectedReasons);
	}

	static void applyUnderlyingPrice(SpreadAnalyzerResponse response, double price) {
		response.notifyUnderlyingPrice(price);
	}

	static Double underlyingPriceOf(SpreadAnalyzerResponse response) {
		return response.underlyingPrice;
	}
}
