package veldaren.wintab;

import jclient.Contract2;

/**
 * Contract link of a window tab: the contract it follows ("mode"), whether it can take another
 * one, and the listeners of its events.
 */
public interface WintabListener {

   /** The contract the tab currently shows, or null. */
   Contract2 getMode();

   /** Whether the tab can show the contract. */
   boolean isCompatible(Contract2 contract);

   /** Switches the tab to the contract. */
   void setMode(Contract2 contract);

   void addListener(WintabEventListener listener);

   void removeListener(WintabEventListener listener);
}
