package veldaren.wintab;

import jclient.Contract2;

/**
 * A window tablet that shows one contract.
 */
public interface ContractTablet {

   /** The contract shown, or null. */
   Contract2 getContract();
}
