/*
 * Represents one scenario of a scenario group, with its id, base id and vol move, plus a map from
 * contract id to that contract's price scan under this scenario. The map is filled by the
 * PriceScanScenarioImpl constructor, which calls addPriceScan on the scenario it is given.
 * getPriceScan therefore returns null for a contract until such an object has been built. Whether
 * the scenario is active is asked of the owning group on each call rather than stored.
 */
package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;
import com.ib.risknav.odm.briefmargin.PriceScanScenario;
import com.ib.risknav.odm.briefmargin.Scenario;
import com.ib.risknav.odm.briefmargin.ScenarioGroup;

import java.util.Map;

final class ScenarioImpl implements Scenario {

	private final String name;
	private final String description;
	private final Integer id;
	private final Integer baseId;
	private final String volMove;
	private final ScenarioGroup scenarioGroup;

	private final Map<ContractID, PriceScanScenarioImpl> priceScans;
	
	ScenarioImpl(String n, String d, Integer id, Integer base, String volMove, int nContracts, ScenarioGroup sg) {
		this.name = n;
		this.description = d;
		// A null id becomes -1. A null base then copies that id, so a scenario given neither gets
		// baseId -1.
		this.id = (id == null) ? -1 : id;
		this.baseId = (base == null) ? this.id : base;
		// Sized from nContracts, the number of price scans the caller expects to add.
		this.priceScans = Maps.newHashMap(nContracts);
		this.scenarioGroup = sg;
		this.volMove = volMove;
	}
	
	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getDescription() {
		return this.description;
	}

	@Override
	public Integer getId() {
		return this.id;
	}

	@Override
	public Integer baseId() {
		return this.baseId;
	}
	
	@Override
	public PriceScanScenario getPriceScan(ContractID conid) {
		return this.priceScans.get(conid);
	}

	@Override
	public ScenarioGroup getScenarioGroup() {
		return this.scenarioGroup;
	}
	
	@Override
	public boolean isActive() {
		// Read live from the group, so a later setActiveScenarioId on the group changes the result
		// without touching this object.
		int activeId = this.scenarioGroup.getActiveScenarioId();
		return (activeId == this.id.intValue()); 
	}
	
	@Override
	public String getVolMove() {
		return this.volMove;
	}
	
	/**
	 * Called during instantiation of corresponding {@link PriceScanScenario}.
	 */
	void addPriceScan(PriceScanScenarioImpl ps) {
		// A second price scan for the same contract replaces the first.
		this.priceScans.put(ps.getConid(), ps);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Scenario [").append(this.id).append(";");
		String str = this.name;
		sb.append(str);
		str = this.isActive() ? ";active;" : ";";
		sb.append(str)
		  .append(this.description)
		  .append("]");
		return sb.toString();
	}
	
}
