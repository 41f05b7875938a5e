/*
 * Holds four per-contract maps, keyed by ContractID: term structure models, chart series sets,
 * series values and label sets, each keyed again by a string. init replaces all four maps at once.
 * clearAll empties them, and removeContracts drops the given IDs from every map so no contract
 * stays half-present. hasActiveEntries checks only the term structure map.
 */
package ia.opttermstruct;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;

import altatec.chart.ChartSeries;

import ia.termstruct.TermStructModel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;

/*
 * Wrapper for all data structures related to one or multiple contracts.
 */
public class ContractDataCache {
	
	private Map<ContractID, TermStructModel> termStructs;

	/**
	 * This initial map is replaced by init in the constructor.
	 */
	private Map<ContractID, Map<String, Set<ChartSeries>>> viewSets = new HashMap<>();

	private Map<ContractID, Map<String, NavigableSet<Double>>> seriesValues;
	private Map<ContractID, Map<String, Set<String>>> labelSets;
	
	public ContractDataCache() {
		init(0);
	}
	
	/**
	 * Builds new maps rather than clearing the existing ones; initSize is only a capacity hint.
	 */
	public void init(int initSize) {
		termStructs = Maps.newHashMap(initSize);
		seriesValues = Maps.newHashMap(initSize);
		labelSets = Maps.newHashMap(initSize);
		viewSets = Maps.newHashMap(initSize);
	}
	
	public void clearAll() {
		if (termStructs != null) termStructs.clear();

		if (seriesValues != null) seriesValues.clear();
		if (labelSets != null) labelSets.clear();
		if (viewSets != null) viewSets.clear();
	}
	
	public boolean hasActiveEntries() {
		// findAny stops at the first model that is not inactive; an empty map gives false.
		return termStructs.values()
					      .stream()
						  .filter(ContractDataCache::isActive)
						  .findAny()
						  .isPresent();
	}
	
	/**
	 * IDs absent from a map, or listed twice, are simply ignored by remove.
	 */
	public void removeContracts(Collection<ContractID> conIDs) {
		Iterator<ContractID> iterator = conIDs.iterator();
		while (iterator.hasNext()) {
			ContractID conID = iterator.next();
			if (termStructs != null)  termStructs.remove(conID);
			if (seriesValues != null) seriesValues.remove(conID);
			if (labelSets != null)    labelSets.remove(conID);
			if (viewSets != null)     viewSets.remove(conID);
		}
	}
	
	private static boolean isActive(TermStructModel model) {
		return !model.isInactive();
	}

}
