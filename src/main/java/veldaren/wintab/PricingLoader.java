package veldaren.wintab;

import jclient.Contract2;

/**
 * A model priced for one contract: it holds the contract, accepts or refuses others, and tells
 * its listeners about changes.
 */
public interface PricingLoader {

   void addListener(WintabEventListener listener);

   void removeListener(WintabEventListener listener);

   /** What the model prices with: its contract, or the content holding its selections. */
   Object getSettings();

   void setContract(Contract2 contract);

   /** Whether the contract is the one already priced. */
   boolean isSameContract(Contract2 contract);

   /** Whether the model can price the contract. */
   boolean accept(Contract2 contract);
}
