package veldaren.wintab;

import jclient.Contract2;

/**
 * A window part that contracts can be dropped or sent to, e.g. a list that collects them.
 */
public interface ContractReceiver {

   /** Takes the contract in. */
   void addContract(Contract2 contract);
}
