package trader.order.confirm.muni;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

import jfix.FixCharUtil;

import norrivio.Attributes;

import syvivio.OrderType;

import talnozo.Fraction;

import trader.order.OrderKind;

/**
 * The order of a muni confirmation as the quote selection sees it: the order's bond, side, type
 * and account, read from the order each time. The order's attributes take the compliance text
 * the confirmation sends.
 */
public class BondOrderState implements MuniOrderState {
   private final Order order;

   public BondOrderState(Order order) {
      this.order = order;
   }

   /** The confirmed order. */
   public Order getOrder() {
      return this.order;
   }

   public Attributes getAttributes() {
      return this.order.getAttributes();
   }

   @Override
   public Contract2 getBond() {
      return this.order.getContract();
   }

   @Override
   public char getSide() {
      return this.order.getSide();
   }

   @Override
   public Fraction getFraction() {
      return Fraction.DEFAULT;
   }

   @Override
   public boolean isBuyOrder() {
      return FixCharUtil.isBuy(this.order.getSide());
   }

   @Override
   public boolean isSellOrder() {
      return FixCharUtil.isSell(this.order.getSide());
   }

   /** Whether the order counts as taxable: so for the order kinds that realise gains or losses. */
   @Override
   public boolean isTaxable() {
      return OrderKind.isTaxable(this.order.getKind());
   }

   @Override
   public OrderType getOrderType() {
      return this.order.getOrderType();
   }

   /** The account the order is for; the default account while it names none. */
   @Override
   public AccountSpec getAccountSpec() {
      String account = this.order.getAccount();
      return account == null || account.isEmpty() ? AccountSpec.DEFAULT : AccountSpec.resolve(account);
   }
}
