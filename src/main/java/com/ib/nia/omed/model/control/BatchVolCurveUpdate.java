/*
 * Hands the batch's three mode maps to the controller reached through the listener, then walks the
 * expiry legs of the hierarchy's chain model and sets each leg's curve dataset to the mode the
 * controller resolves for that leg's owner and data key.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.Map;

/**
 * Applies a batch of channel modes on the event thread: the controller's resolver takes the
 * modes, and every expiry's curve gets the mode it now resolves to.
 */
class BatchVolCurveUpdate implements Runnable {
    final PricingListener listener;
    private final Map<ContractID, ChannelMode> dataChannels;
    private final Map<VolCurveKey, ChannelMode> volCurveChannels;
    private final Map<ContractID, Channel.Mode> dividendModes;

    BatchVolCurveUpdate(PricingListener listener, Map<ContractID, ChannelMode> dataChannels,
            Map<VolCurveKey, ChannelMode> volCurveChannels, Map<ContractID, Channel.Mode> dividendModes) {
        this.listener = listener;
        this.dataChannels = dataChannels;
        this.volCurveChannels = volCurveChannels;
        this.dividendModes = dividendModes;
    }

    @Override
    public void run() {
        VolCurveController controller = listener.controller;
        // Loading must come first, so that resolveChannel below answers from this batch's modes
        // rather than the earlier ones.
        controller.loadChannels(dataChannels, volCurveChannels, dividendModes);
        ChainModel model = controller.getHierarchy().getChainModel();
        // With no chain model the modes stay loaded in the controller, but no curve is changed.
        if (model == null) {
            return;
        }
        for (ExpiryNode node : model.getLegs()) {
            ChannelMode mode = controller.resolveChannel(node.getOwner(), node.getDataKey());
            // A leg whose mode resolves to null keeps the mode its curve already has.
            if (mode != null) {
                node.getCurveDataset().setChannelMode(mode);
            }
        }
    }
}
