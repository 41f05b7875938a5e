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
}
