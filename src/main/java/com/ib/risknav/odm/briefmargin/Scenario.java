package com.ib.risknav.odm.briefmargin;

import com.ib.jolt.ref.contract.ContractID;

/**
 * One price and volatility move of a scenario group, with the price scans of the contracts under
 * it.
 */
public interface Scenario {

    String getName();

    String getDescription();

    Integer getId();

    /** Id of the scenario this one is based on. */
    Integer baseId();

    /** The values of the contract under this scenario. */
    PriceScanScenario getPriceScan(ContractID conid);

    ScenarioGroup getScenarioGroup();

    /** True for the scenario that sets the margin of its group. */
    boolean isActive();

    String getVolMove();
}
