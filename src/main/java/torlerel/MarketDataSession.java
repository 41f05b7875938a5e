package torlerel;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * The market data side of one contract as the generic ticks see it: the route its data comes
 * through, the registry of its tick subscriptions, and the state to tell when a tick changed it.
 */
public class MarketDataSession
{
   private final Contract2 contract;

   public MarketDataSession(Contract2 contract)
   {
      this.contract = contract != null ? contract : Contract2.EMPTY;
   }

   public Contract2 getContract()
   {
      return contract;
   }

   /** The exchange the contract's market data is routed through: the primary one for a smart-routed contract. */
   public String getRouteName()
   {
      return contract.getExchange(true);
   }

   /** The generic tick subscriptions of the contract. */
   public TorleRelRegistry getTickRegistry()
   {
      return TorleRelRegistry.of(contract);
   }

   /** Tells the listeners of the contract's market state that its data changed. */
   public void notifyChanged()
   {
      InstrumentState state = contract.getMarketData();
      if (state != null)
      {
         state.notifyUpdate();
      }
   }
}
