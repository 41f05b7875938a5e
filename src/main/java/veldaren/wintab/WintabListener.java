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

   /**
    * Follows a contract change its quote source announces: the tab switches to the source's
    * current contract where it can show it. Other events leave it as it is.
    */
   default void onEvent(WintabEvent event) {
      if (event == null || !event.isECChangeEvent() || !(event instanceof java.util.EventObject)) {
         return;
      }
      Object source = ((java.util.EventObject) event).getSource();
      if (source instanceof QuoteSource) {
         jclient.ContractRecord quote = ((QuoteSource) source).getCurrentQuote();
         Contract2 contract = quote == null ? null : quote.getContract();
         if (contract != null && isCompatible(contract)) {
            setMode(contract);
         }
      }
   }
}
