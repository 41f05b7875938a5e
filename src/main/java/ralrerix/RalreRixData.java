package ralrerix;

import com.ib.chart.pricescan.Scenario;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import calvarel.ia.TheoreticalPriceSet;

/** The scans of one option right: the price set of each scenario and the error of those that failed. */
public class RalreRixData {

	private final Map<Scenario, TheoreticalPriceSet> priceSets = new ConcurrentHashMap<Scenario, TheoreticalPriceSet>();
	private final Map<Scenario, String> errors = new ConcurrentHashMap<Scenario, String>();

	public Map<Scenario, TheoreticalPriceSet> getPriceSets() {
		return priceSets;
	}

	public Map<Scenario, String> getErrors() {
		return errors;
	}

	/** Forgets every scan, e.g. when the contract changed. */
	public void clear() {
		priceSets.clear();
		errors.clear();
	}
}
