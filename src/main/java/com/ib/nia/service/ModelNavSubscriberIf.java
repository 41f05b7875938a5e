package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.ChannelMode;

/**
 * Follows the navigation data of the model: the channels and modes of contracts and curves. A new
 * subscriber first gets all of it, then each change.
 */
public interface ModelNavSubscriberIf {

   /** The contract's curves now come from the channel in the mode. */
   void onContractChannelModeChanged(ContractID contractId, ChannelMode channelMode);
}
