package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.refstore.Channel;

/**
 * One subscriber's hold on the volatility curve channel service: through it the subscriber sets
 * modes, and cancelling it stops the notices.
 */
public final class ParentPredicate implements Destroyable {

    private final VolCurveChannelService service;
    private final VolCurveChannelAdapter listener;

    ParentPredicate(VolCurveChannelService service, VolCurveChannelAdapter listener) {
        this.service = service;
        this.listener = listener;
    }

    /** Sets the batch mode of the contract. */
    public void publishMode(ContractID contractId, Channel.Mode mode) {
        service.publishMode(contractId, mode);
    }

    /** Sets the contract's mode on the channel. */
    public void publishChannelMode(ContractID contractId, Channel channel, Channel.Mode mode) {
        service.publishChannelMode(contractId, channel, mode);
    }

    /** Stops the notices to the subscriber. */
    public void cancel() {
        service.unsubscribe(listener);
    }

    @Override
    public void destroy() {
        cancel();
    }
}
