package com.ib.risknav.odm.briefmargin.impl;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.risknav.odm.briefmargin.MarginPriceScans;
import com.ib.risknav.odm.briefmargin.PriceScanScenario;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scenario values of one contract as parsed from a margin report.
 */
final class ContractPriceScans implements MarginPriceScans {
	private final ContractID contractId;
	private final Map<Integer, PriceScanScenario> scenarios = new LinkedHashMap<>();

	ContractPriceScans(ContractID contractId) {
		this.contractId = contractId;
	}

	ContractID getContractId() {
		return contractId;
	}

	/** Adds the values of one scenario; a later one with the same id replaces the earlier. */
	void addScenario(PriceScanScenario scenario) {
		scenarios.put(scenario.getScenarioId(), scenario);
	}

	@Override
	public Map<Integer, PriceScanScenario> getPriceScanScenarios() {
		return Collections.unmodifiableMap(scenarios);
	}

	@Override
	public PriceScanScenario getPriceScenarioById(Integer scenarioId) {
		return scenarios.get(scenarioId);
	}

	@Override
	public String toString() {
		return "PriceScans [" + contractId + " | " + scenarios.size() + " scenarios]";
	}
}
