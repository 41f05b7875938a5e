package com.ib.nia.env;

import com.ib.jolt.ref.contract.ContractID;

/**
 * The data channels the engine holds open per contract.
 */
public interface ChannelService {

    /** Closes the channel of the contract. */
    void close(ContractID contractId);
}
