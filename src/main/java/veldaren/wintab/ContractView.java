package veldaren.wintab;

import jclient.Contract2;

/**
 * A window tab view that shows one contract.
 */
public interface ContractView extends WintabView {

   void setContract(Contract2 contract);
}
