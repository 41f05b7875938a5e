package veldaren.wintab;

import com.ib.jolt.ref.contract.ContractID;

import jclient.Contract2;

/**
 * Receives the result of loading a contract by its id.
 */
public interface ContractTarget {

   void onContractLoaded(ContractID id, Contract2 contract);

   void onLoadError(ContractID id, String error);
}
