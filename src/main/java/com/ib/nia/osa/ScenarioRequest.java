package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/**
 * A request to the scenario service: adjust the prices of contracts under a scenario, or cancel
 * them. No contracts means all contracts of the scenario.
 */
public class ScenarioRequest {

    private final CustomScenarioITF scenario;
    private final Set<ContractID> contracts;
    private final boolean cancel;
    private final AdjustmentRequest adjustment;

    /** A request to adjust the contracts of the adjustment request. */
    public ScenarioRequest(AdjustmentRequest adjustment) {
        this.scenario = adjustment.getScenario();
        this.contracts = new HashSet<>(adjustment.getContracts());
        this.cancel = false;
        this.adjustment = adjustment;
    }

    public ScenarioRequest(CustomScenarioITF scenario, Set<ContractID> contracts, boolean cancel) {
        this.scenario = scenario;
        this.contracts = contracts == null ? null : new HashSet<>(contracts);
        this.cancel = cancel;
        this.adjustment = null;
    }

    public CustomScenarioITF getScenario() {
        return scenario;
    }

    public String getScenarioId() {
        return scenario == null ? "" : scenario.getScenarioId();
    }

    /** The contracts of the request; null for all contracts of the scenario. */
    public Set<ContractID> getContracts() {
        return contracts == null ? null : Collections.unmodifiableSet(contracts);
    }

    public boolean isCancel() {
        return cancel;
    }

    /**
     * Whether the request gives the whole contract set of the scenario: true for the request of an
     * adjustment, which the scenario service sends when it starts.
     */
    public boolean isFull() {
        return adjustment != null;
    }

    /** Whether the request's contracts are to be removed; same as isCancel. */
    public boolean isRemove() {
        return isCancel();
    }

    /** The scenario service the request's results go back to; null for requests without an adjustment. */
    public ScenarioOsaService getSettings() {
        return adjustment == null ? null : adjustment.getService();
    }

    /** The adjustment the results go back to; null for requests without one. */
    public AdjustmentRequest getAdjustment() {
        return adjustment;
    }

    @Override
    public String toString() {
        return "ScenarioRequest[" + getScenarioId() + (cancel ? " cancel " : " adjust ") + contracts + "]";
    }
}
