package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.model.data.AdjustedEntry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The model prices a pricing task computed in one run, keyed by scenario id and then by contract.
 * The task's own prices are under the empty scenario id.
 */
public class PriceUpdateMessage extends QueueMessage {

    private final long sessionId;
    private final Map<String, Map<ContractID, AdjustedEntry>> scenarios;

    /** The maps are copied and made read-only. */
    public PriceUpdateMessage(long sequenceNo, RefStoreListener source, long sessionId,
            Map<String, Map<ContractID, AdjustedEntry>> scenarios) {
        super(sequenceNo, source);
        this.sessionId = sessionId;
        Map<String, Map<ContractID, AdjustedEntry>> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Map<ContractID, AdjustedEntry>> e : scenarios.entrySet()) {
            copy.put(e.getKey(), Collections.unmodifiableMap(new LinkedHashMap<>(e.getValue())));
        }
        this.scenarios = Collections.unmodifiableMap(copy);
    }

    /** The pricing session of the task that sent the prices. */
    public long getSessionId() {
        return sessionId;
    }

    /** The prices per scenario id. */
    public Map<String, Map<ContractID, AdjustedEntry>> getScenarios() {
        return scenarios;
    }

    /** The prices of the scenario; empty when the message has none for it. */
    public Map<ContractID, AdjustedEntry> getEntries(String scenarioId) {
        Map<ContractID, AdjustedEntry> entries = scenarios.get(scenarioId);
        return entries == null ? Collections.<ContractID, AdjustedEntry>emptyMap() : entries;
    }

    @Override
    public MsgName name() {
        return MsgName.PriceUpd;
    }

    /** "session" then "__scenario::conid=>entry<conid=>entry<" per scenario. */
    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        sb.append(sessionId);
        for (Map.Entry<String, Map<ContractID, AdjustedEntry>> scenario : scenarios.entrySet()) {
            sb.append("__").append(scenario.getKey()).append("::");
            for (Map.Entry<ContractID, AdjustedEntry> entry : scenario.getValue().entrySet()) {
                sb.append(entry.getKey()).append("=>").append(entry.getValue().encode()).append('<');
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return super.toString() + " | " + sessionId + " " + scenarios.keySet();
    }
}
