package trader.order.confirm.muni;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import syvivio.OrderType;

import talnozo.Fraction;

/**
 * The bond order a muni confirmation picks quotes for: the bond, the side and type of the order,
 * its size fraction, whether it is taxable, and the account it is for.
 */
public interface MuniOrderState
{
   Contract2 getBond();

   char getSide();

   Fraction getFraction();

   boolean isBuyOrder();

   boolean isSellOrder();

   boolean isTaxable();

   OrderType getOrderType();

   AccountSpec getAccountSpec();

   /** The contract whose quotes are compared: the bond. */
   default Contract2 getContract()
   {
      return getBond();
   }

   default boolean isBuy()
   {
      return isBuyOrder();
   }

   default boolean isSell()
   {
      return isSellOrder();
   }

   default AccountSpec getAccount()
   {
      return getAccountSpec();
   }

   /** A buy order is priced against offers, so it looks at the ask side. */
   default boolean showsAsk()
   {
      return isBuyOrder();
   }

   /** A sell order is priced against bids. */
   default boolean showsBid()
   {
      return isSellOrder();
   }

   /**
    * Whether the order closes the account's position in the bond: a sell of a bond held long or a
    * buy of one held short.
    */
   default boolean isClosing()
   {
      jclient.ClientContext session = jclient.ClientContext.getInstance();
      Contract2 bond = getBond();
      if (session == null || bond == null || getAccountSpec() == null)
      {
         return false;
      }
      for (talrenex.TradingSnapshot position : session.getPositions(getAccountSpec(), false))
      {
         if (position.getConId() == bond.getConid())
         {
            double held = position.getOpenQuantity();
            return isSellOrder() ? held > 0 : isBuyOrder() && held < 0;
         }
      }
      return false;
   }

   /** The side the compliance record certifies the order for: 'S' for a sell, 'B' for a buy. */
   default char getCertifyField()
   {
      return isSellOrder() ? 'S' : 'B';
   }
}
