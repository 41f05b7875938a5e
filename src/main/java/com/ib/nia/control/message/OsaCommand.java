package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.osa.ScenarioRequest;

/**
 * Carries a scenario request (adjust or cancel the prices of contracts under a scenario) to the
 * scenario service through the control channel.
 */
public class OsaCommand extends QueueMessage {

    private final ScenarioRequest request;

    public OsaCommand(long sequenceNo, RefStoreListener source, ScenarioRequest request) {
        super(sequenceNo, source);
        this.request = request;
    }

    public ScenarioRequest getRequest() {
        return request;
    }

    @Override
    public MsgName name() {
        return MsgName.OsaCmd;
    }

    /** "scenario id#ADJUST|CANCEL#conid,conid,...#"; no contracts means all of the scenario's. */
    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        sb.append(request.getScenarioId()).append('#');
        sb.append(request.isCancel() ? "CANCEL" : "ADJUST").append('#');
        boolean first = true;
        if (request.getContracts() != null) {
            for (ContractID conid : request.getContracts()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                sb.append(conid);
            }
        }
        return sb.append('#').toString();
    }

    @Override
    public String toString() {
        return super.toString() + " | " + payload();
    }
}
