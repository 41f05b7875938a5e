package veldaren.wintab;

import jclient.Contract2;

/**
 * A window content that decides which contracts it takes: a contract it refuses is not set on
 * its model when the user links or searches one.
 */
public interface ContractAcceptingContent {

   /** Whether the content takes the contract. */
   boolean accepts(Contract2 contract);
}
