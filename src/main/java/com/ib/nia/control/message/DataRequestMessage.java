/*
 * Moves a contract's vendor data adjustment through the control queue as text. payload() writes
 * the contract id and, when there is an adjustment, its change type and value, each followed by
 * '#'. parse splits that text back into a VendorData for the same contract id. A message without
 * data carries only the contract id.
 */
package com.ib.nia.control.message;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.RefStoreListener;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.model.data.OffsetDecorator;
import com.ib.nia.model.data.VendorData;

/**
 * Vendor data of a contract, loaded from the database and handed to the model.
 */
public class DataRequestMessage extends QueueMessage {

    private final ContractID contractId;
    private final VendorData data;

    public DataRequestMessage(long sequenceNo, RefStoreListener source, ContractID contractId, VendorData data) {
        super(sequenceNo, source);
        this.contractId = contractId;
        this.data = data;
    }

    public ContractID getContractId() {
        return contractId;
    }

    public VendorData getData() {
        return data;
    }

    /** Saved data is replayed, not fresh. */
    @Override
    public boolean isFresh() {
        return false;
    }

    @Override
    public MsgName name() {
        return MsgName.DataRqM;
    }

    /** "conid#changeType#value#"; a message without data ends after the contract id. */
    @Override
    public String payload() {
        StringBuilder sb = new StringBuilder();
        sb.append(contractId).append('#');
        // Data without an adjustment is written the same way as no data, so reading it back gives
        // a message whose data is null.
        DataSnapshot adjustment = data == null ? null : data.getAdjustment();
        if (adjustment != null) {
            sb.append(adjustment.getChangeType()).append('#').append(adjustment.getValue()).append('#');
        }
        return sb.toString();
    }

    public static DataRequestMessage parse(String payload, long sequenceNo, RefStoreListener source) {
        // split drops trailing empty strings, so "conid#" gives one part and "conid#type#value#"
        // gives three. An unknown change type or an unparsable value throws an exception instead
        // of being skipped.
        String[] parts = payload.split("#");
        ContractID conid = ContractID.valueOf(parts[0]);
        VendorData data = null;
        // With fewer than three parts only the contract id is read, and data stays null.
        if (parts.length >= 3) {
            data = new VendorData(conid, new DataSnapshot(OffsetDecorator.ChangeType.valueOf(parts[1]),
                    Double.parseDouble(parts[2])));
        }
        return new DataRequestMessage(sequenceNo, source, conid, data);
    }

    @Override
    public String toString() {
        return super.toString() + " | " + contractId + "|" + data;
    }
}
