package com.ib.risknav.odm.briefmargin;

import java.util.Map;

/**
 * The scenario values of one contract, by scenario id.
 */
public interface MarginPriceScans {

    Map<Integer, PriceScanScenario> getPriceScanScenarios();

    /** The values under the scenario, or null when the contract has none for it. */
    PriceScanScenario getPriceScenarioById(Integer scenarioId);
}
