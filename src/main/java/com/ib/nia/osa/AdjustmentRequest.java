package com.ib.nia.osa;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.data.AdjustedEntry;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jalvatra.api.CustomScenarioITF;

/**
 * Asks for the prices of contracts adjusted by a scenario; the adjusted entries go back to the
 * scenario service that asked.
 */
public class AdjustmentRequest {

    private final CustomScenarioITF scenario;
    private final Set<ContractID> contracts;
    private final ScenarioOsaService service;

    public AdjustmentRequest(CustomScenarioITF scenario, Set<ContractID> contracts, ScenarioOsaService service) {
        this.scenario = scenario;
        this.contracts = contracts == null ? Collections.<ContractID>emptySet() : new HashSet<>(contracts);
        this.service = service;
    }

    public CustomScenarioITF getScenario() {
        return scenario;
    }

    public Set<ContractID> getContracts() {
        return Collections.unmodifiableSet(contracts);
    }

    public ScenarioOsaService getService() {
        return service;
    }

    /** Hands the adjusted entries to the service that asked. */
    public void complete(Map<ContractID, AdjustedEntry> entries) {
        service.putEntries(entries);
    }
}
