package optionmodel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;

/**
 * For each contract, the channel its reference data comes from and the reference contract
 * selected in its place, if any.
 */
class ReferenceStore {
    private final Map<ContractID, Channel> channels = new ConcurrentHashMap<>();
    private final Map<ContractID, ContractID> references = new ConcurrentHashMap<>();

    /** Sets the contract's channel; AUTO also drops the reference contract selected for it. */
    void setChannel(ContractID id, Channel channel) {
        channels.put(id, channel);
        if (Channel.AUTO.equals(channel)) {
            references.remove(id);
        }
    }

    /** The contract's channel; AUTO until another is set. */
    Channel getChannel(ContractID id) {
        Channel channel = channels.get(id);
        return channel == null ? Channel.AUTO : channel;
    }

    /** Selects the reference contract whose data stands in for the contract's. */
    void setReference(ContractID id, ContractID reference) {
        references.put(id, reference);
    }

    /** The reference contract selected for the contract; null when none is. */
    ContractID getReference(ContractID id) {
        return references.get(id);
    }
}
