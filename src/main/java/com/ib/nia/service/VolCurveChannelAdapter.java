package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.Map;

/**
 * Receiver of the channel modes the volatility curve service publishes. Subclasses override the
 * notices they follow; the others are ignored.
 */
public abstract class VolCurveChannelAdapter {

    /**
     * The modes changed: per contract, per curve key (wildcards) and per batch contract. The
     * contract id names the contract whose change caused the notice, or null for a full update.
     */
    public void onBatchVolCurveChannelChanged(Map<ContractID, ChannelMode> contractModes,
                                              Map<VolCurveKey, ChannelMode> wildCardModes,
                                              Map<ContractID, Channel.Mode> batchModes,
                                              ContractID contractId) {
    }
}
