/*
 * Builds a segment from class groups and per-contract price scans. Class groups are indexed by
 * name in their given order and price scans by contract id, both in unmodifiable maps. As the last
 * constructor step, linkPriceScans reorders the price-scan values in place. For each scenario of
 * each scenario group, the base contract's values are sorted ascending and the same reordering is
 * applied to the other contracts of the class group, so values at the same index stay paired
 * across contracts. Report and validity are set afterwards, and dump prints the whole structure to
 * standard out.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;
import com.ib.risknav.odm.briefmargin.BriefMarginReport;
import com.ib.risknav.odm.briefmargin.ClassGroup;
import com.ib.risknav.odm.briefmargin.MarginBean;
import com.ib.risknav.odm.briefmargin.MarginPriceScans;
import com.ib.risknav.odm.briefmargin.PriceScanScenario;
import com.ib.risknav.odm.briefmargin.Scenario;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;
import com.ib.risknav.odm.briefmargin.Segment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implementation of the {@link Segment} Interface, also links together contract
 * IDs to scenarios, table like structure
 * 
 *
 */
final class SegmentImpl implements Segment{
	
	/**
	 * All ClassGroups of this segment - {@code [groupName -> ClassGroup]}
	 */
	private final Map<String, ClassGroup> classGroups;
	/**
	 * Tables - everything which contractId have price scans for
	 */
	private Map<ContractID, MarginPriceScans> priceScans;
	private String name;
	/**
	 * A reference to the original marginBean
	 */
	private MarginBean marginBean;
	private BriefMarginReport report;
	
	private boolean valid = false;
	
	SegmentImpl(String name, List<ClassGroupImpl> cGroups, Collection<ContractPriceScans> values, MarginBean mb){
		
		// Capacity size/0.75+1 fits every group without a rehash at the default load factor; for
		// example, 3 groups give 5. Insertion order is kept, so getClassGroups and dump follow the
		// list's order, and a duplicate name keeps the later group.
		Map<String, ClassGroup> map = new LinkedHashMap<>((int)(cGroups.size() /0.75 +1));
		for(ClassGroupImpl cg : cGroups) {
			map.put(cg.getName(), cg);
		}
		this.classGroups = Collections.unmodifiableMap(map);

		
		Map <ContractID, MarginPriceScans> result = Maps.newHashMap(values.size());
		for(ContractPriceScans cps : values) {
			// A second entry with the same contract id overwrites the first.
			result.put(cps.getContractId(), cps);
		}
		this.priceScans= Collections.unmodifiableMap(result);
		
		this.name = name;
		this.marginBean = mb;
		// Must come after priceScans is assigned, because applyScenarioRanks reads it; the values
		// arrays are changed in place.
		linkPriceScans();
	}

	@Override
	public Collection<ClassGroup> getClassGroups() {
		return this.classGroups.values();
	}

	@Override
	public Map<ContractID, MarginPriceScans> getPriceScans() {
		return priceScans;
	}

	@Override
	public  MarginPriceScans getPriceScan(ContractID contract) {
		return priceScans.get(contract);
	}
	
	@Override
	public boolean isValid() {
		return valid;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public BriefMarginReport getReport() {
		return this.report;
	}

	@Override
	public ClassGroup getClassGroup(String name) {
		return this.classGroups.get(name);
	}
	
	void setReport(BriefMarginReport report){
		this.report = report;
	}
	
	MarginBean getMarginBean() {
		return marginBean;
	}

	private void linkPriceScans() {

		for(ClassGroup cg : this.classGroups.values()) {
			final ContractID baseConId = cg.getBaseContractId();
			for (ScenarioGroup sg : cg.getGroups()) {
				applyScenarioRanks(cg, baseConId, sg);
			}
		}
	}

	/**
	 * For one scenario group, sorts each scenario's base-contract values and reorders every other
	 * contract of the class group the same way.
	 */
	private void applyScenarioRanks(ClassGroup cg, ContractID baseConId, ScenarioGroup sg) {
		
		// loop scenarios of the scenario group
		for (Scenario scenario : sg.getScenarios()) {
			final Integer scenarioId = scenario.getId();
			
			// get the price scans of the base contract
			MarginPriceScans mps = priceScans.get(baseConId);
			// instanceof is also false for null, so a base contract without scans skips the
			// scenario.
			if (!(mps instanceof ContractPriceScans)) continue;
			ContractPriceScans cps = (ContractPriceScans)mps;
			PriceScanScenarioImpl conidScenario = (PriceScanScenarioImpl) cps.getPriceScenarioById(scenarioId);
			
			if (conidScenario == null) continue;
			
			// sorts the base contract's values; null if they were already in order
			int[] nextPermutation = conidScenario.computePermutation();
	            
            // Null means the base values were already ascending, so peers keep their current
            // order.
            if (nextPermutation == null) {
            	continue;
            }
            
            for (ContractID contractId : cg.getContratcs() ) {
                // The base contract was already reordered by computePermutation, so it must not be
                // permuted again.
                if (Objects.equals(contractId, baseConId)) 
                	continue;
                final MarginPriceScans contractScans = priceScans.get(contractId);
                // Contracts with no scans, or no scan for this scenario, are left untouched.
                final PriceScanScenarioImpl sv = contractScans == null ? null : (PriceScanScenarioImpl)contractScans.getPriceScenarioById(scenarioId);
                // unsorted->sorted
                if (sv == null) 
                	continue;
                
                // applyPermutation reads original[perm[ix]] for each index of the permutation, so
                // the peer needs at least as many values as the base.
                sv.applyPermutation(nextPermutation);
            }
		}
	}

	/**
	 * Validity is not computed here; it only reflects what the caller last set.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ScenarioGroup [").append(name).append(" | ").append(valid).append(" | ");
		b.append("number of priceScans_").append(": ").append(priceScans.size()).append(" | ");
		b.append("number of classGroups_").append(": ").append(classGroups.size()).append(" ]");
		return b.toString();
	}


	@Override
	public void dump() {
		System.out.println(toString());
		for(ClassGroup cg : classGroups.values()) {
			printClassGroup(cg);
		}
		for(MarginPriceScans mps : priceScans.values()) {
			System.out.println(" " + mps.toString());
			for(PriceScanScenario psc : mps.getPriceScanScenarios().values()) {
				printPriceScan(psc);
			}
		}
	}
	
	private static void printPriceScan(PriceScanScenario priceScan) {
		// A PriceScanScenario is a collection of Double, so copying it into a list prints its
		// values in list form.
		System.out.println("  " + priceScan.toString() + " | " + new ArrayList<Double>(priceScan));
	}
	
	private static void printClassGroup(ClassGroup cg) {
		System.out.println(" " + cg.toString());
		cg.getContratcs().forEach(SegmentImpl::printContractId);
		cg.getGroups().forEach(SegmentImpl::printScenarioGroup); 
		
	}
	
	private static void printScenarioGroup(ScenarioGroup sg) {
		System.out.println("  " + sg.toString());
		sg.getScenarios().forEach(SegmentImpl::printScenario);
	}
	
	private static void printScenario(Scenario scenario) {
		System.out.println("   " + scenario.toString());
	}
	
	private static void printContractId(ContractID contractId) {
		System.out.println("  " + contractId.toString());
	}

}
