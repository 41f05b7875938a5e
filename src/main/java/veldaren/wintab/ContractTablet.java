package veldaren.wintab;

import jclient.Contract2;

/**
 * A window tablet that shows one contract.
 */
public interface ContractTablet {

   /** The contract shown, or null. */
   Contract2 getContract();

   /** Makes the tablet show the contract. */
   void setContract(Contract2 contract);
}
