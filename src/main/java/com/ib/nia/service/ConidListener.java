package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;

import java.util.Collection;

/**
 * Follows the contracts of a subscription: which are subscribed, removed or rejected.
 */
public interface ConidListener {

   /** The contracts the listener wants. */
   Collection<ContractID> getConids();

   void onConidSubscribed(Collection<ContractID> conids);

   void onConidRemoved(Collection<ContractID> conids);

   /** The service refused the contract. */
   void onContractRejected(ContractID rejectedConid, String reason);
}
