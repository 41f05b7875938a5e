/*
 * Keeps the leg executions of one combo position row in three maps chosen by day type, each keyed
 * by leg contract id, and derives buy, sell, commission and fee totals over all of them.
 * processLegReport and processLegCancel route a report to its map, update that leg and recompute
 * the totals. A new leg also starts a contract lookup whose callback stores the leg's multiplier
 * and recomputes again. The row passed in is the monitor that closeAll and that callback
 * synchronize on.
 */
package talrenex;

import com.ib.support.indicator.SeriesUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.stream.Stream;

import jclient.ClientContext;

import jutils.DoubleMath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
*
* Aggregator for combo leg executions.
* This class holds aggregated data for all the legs executed in connection
* with owner combo position.
*
*/
class ComboLegAggregator {

	private static final Logger logger = LogManager.getLogger(ComboLegAggregator.class);
	private final ComboPositionRow lock;

	/**
	 * Each map is independent, so one contract id can have a leg in more than one of them.
	 */
	private final Map<Integer, ComboLegTrade> openLegs = new HashMap<>();
	private final Map<Integer, ComboLegTrade> closedLegs = new HashMap<>();
	private final Map<Integer, ComboLegTrade> otherLegs = new HashMap<>();
	private double buyAmount;

	private double sellAmount;
	private double commission;
	private double secFees;

	double getBuyAmount() { return buyAmount; }
	double getSellAmount() { return sellAmount; }
	double getCommission() { return commission; }
	double getSecFees() { return secFees; }
	/** The legs' fees, which stand for the row's weight as the summary totals' fees do. */
	double getWeight() { return secFees; }
	/** The legs' commissions, which stand for the row's cost basis as the summary totals' commissions do. */
	double getCostBasis() { return commission; }

	ComboLegAggregator(ComboPositionRow row) {
		lock = row;
	}

	void processLegReport(ExecutionRecord report) {

		logger.trace("Processing combo leg report for comboKey:{} conid:{} commission:{}",
				report.getComboKey(), report.getConid(), report.getCommission());
		SummaryRow$DayDataType type = SummaryRow$DayDataType.getType(report);

		Map<Integer, ComboLegTrade> legs = getLegs(type);
		ComboLegTrade data = legs.get(report.getConid());
		// The trade is stored before the lookup starts, so the callback updates the same object
		// that later reports reach.
		if (data == null) {
			data = new ComboLegTrade(lock, type, report.getConid(), report.getExecId(), null);
			legs.put(report.getConid(), data);
			ComboLegTrade.addReport(data, report);

			ClientContext.getInstance().getContractResolver()
						 .resolve(report.getConid(), report.getExchange(), null, new ComboLegResolveCallback(this, data, report));
		} else {
			ComboLegTrade.addReport(data, report);
		}

		// For a new leg this runs before the lookup has set the multiplier; the callback
		// recomputes once it has.
		recalculateTotals();
	}

	void processLegCancel(ExecutionRecord report) {

		Map<Integer, ComboLegTrade> legs = getLegs(SummaryRow$DayDataType.getType(report));
		ComboLegTrade data = legs.get(report.getConid());
		// A cancel for a contract with no stored leg is ignored and leaves the totals unchanged.
		if (data != null) {
			ComboLegTrade.removeReport(data, report);
			recalculateTotals();
		}
	}

	/**
	 * Rebuilds every total from scratch rather than adjusting it, so repeated calls give the same
	 * result. Example: an active leg with buy 50 and sell 80 plus an inactive leg with buy 10 and
	 * sell 30 give buyAmount 50 + 30 = 80 and sellAmount 80 + 10 = 90.
	 */
	void recalculateTotals() {

		// active legs count on their own side, inactive legs on the opposite side
		buyAmount = SeriesUtils.sum(
		    	sum(t -> ComboLegTrade.getBuyAmount(t), t -> ComboLegTrade.isActive(t)),
		    	sum(t -> ComboLegTrade.getSellAmount(t), t -> !ComboLegTrade.isActive(t))
		);
		sellAmount = SeriesUtils.sum(
		    	sum(t -> ComboLegTrade.getSellAmount(t), t -> ComboLegTrade.isActive(t)),
		    	sum(t -> ComboLegTrade.getBuyAmount(t), t -> !ComboLegTrade.isActive(t))
		);

		// Commission and fees count every leg, whatever its active state.
		commission = sum(t -> ComboLegTrade.getCommission(t), t -> true);
		secFees = sum(t -> ComboLegTrade.getSecFees(t), t -> true);

		logger.trace("total leg values updated, buyAmt: {}, sellAmt: {}, commission: {} secFees: {}",
				buyAmount, sellAmount, commission, secFees);
	}

	void closeAll() {
		synchronized (lock) {
			// Runs under the row's lock so it does not interleave with a resolve callback changing
			// the same legs.
			Stream.of(openLegs.values(), closedLegs.values(), otherLegs.values()).flatMap(Collection::stream).forEach(t -> ComboLegTrade.close(t));
		} 
	}

	private Map<Integer, ComboLegTrade> getLegs(SummaryRow$DayDataType type) {
		switch(type){
			case TODAYS: return openLegs;
			case HISTORICAL: return closedLegs;
			case COMBO_TRANSFER: return otherLegs;
		}
		// Any other day type falls back to the open legs.
		return openLegs;
	}
	
	private double sum(ToDoubleFunction<ComboLegTrade> trade, Predicate<ComboLegTrade> condition){
		Stream<ComboLegTrade> open = openLegs.values().stream();
		Stream<ComboLegTrade> closed = closedLegs.values().stream();
		Stream<ComboLegTrade> other = otherLegs.values().stream();
		
		// All three maps are streamed in one pass; with no matching legs the result is 0.0.
		return Stream.of(open, closed, other).flatMap(Function.identity()).filter(condition).mapToDouble(trade).reduce(0.0, DoubleMath::add);
	}

	static ComboPositionRow getLock(ComboLegAggregator aggregator) {
		return aggregator.lock;
	}

	static Logger getLogger() {
		return logger;
	}

}
