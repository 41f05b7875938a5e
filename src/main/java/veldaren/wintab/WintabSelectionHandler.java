package veldaren.wintab;

import jclient.Contract2;

/**
 * The part of a window that selects a contract on request, e.g. the source of an option chain.
 */
public interface WintabSelectionHandler {

   /** Selects the contract. */
   void select(Contract2 contract);
}
