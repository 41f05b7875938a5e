package trader.order.proc;

import java.awt.Component;

import jclient.Order;
import jclient.order.OcoScope;

import jutils.StringUtils;

/**
 * Per-order settings carried through the transmit chain. Only ocoScope can change after
 * construction.
 */
public class OrderContext {
   /**
    * Shared default built on Order.EMPTY, with every flag false.
    */
   public static final OrderContext EMPTY = new OrderContext(Order.EMPTY, false, false, false, false, OcoScope.NONE, holidaysKey.DEFAULT);
   private final Order order;
   private final boolean primary;
   private final boolean silent;
   private final boolean tradingAllowed;
   private OcoScope ocoScope;
   private final holidaysKey group;
   private final boolean restricted;

   public Order getOrder() {
      return this.order;
   }

   /** Same as getOrder. */
   public Order order() {
      return this.order;
   }

   public holidaysKey getGroup() {
      return this.group;
   }

   public boolean isPrimary() {
      return this.primary;
   }

   public boolean isSilent() {
      return this.silent;
   }

   /**
    * Comes from the order, so it is whatever component the order holds.
    */
   public Component getComponent() {
      return this.order.component();
   }

   public OcoScope getOcoScope() {
      return this.ocoScope;
   }

   public boolean isRestricted() {
      PromoAction.guard();
      return this.restricted;
   }

   public void setOcoScope(OcoScope ocoScope) {
      this.ocoScope = ocoScope;
   }

   public OcoScope ocoScope() {
      return this.ocoScope;
   }

   /** The asker the questions of this transmission are put to. */
   public holidaysKey batchListener() {
      return this.group;
   }

   /** A silent context asks the user nothing. */
   public boolean isInteractive() {
      return !this.silent;
   }

   public boolean isNonInteractive() {
      return this.silent;
   }

   /** Questions are answered asynchronously when they go to an asker other than the default dialog. */
   public boolean isAsync() {
      return this.group != holidaysKey.DEFAULT;
   }

   /** The spread confirmations are asked for the primary order of a transmission only. */
   public boolean isSpreadCheck() {
      return this.primary;
   }

   /** A restricted context only checks the order's position: it never prompts. */
   public boolean isPositionCheck() {
      return this.restricted;
   }

   public OrderContext(Order order, boolean primary, boolean silent, boolean tradingAllowed, boolean restricted, OcoScope ocoScope, holidaysKey group) {
      this.order = order;
      this.primary = primary;
      this.silent = silent;
      this.tradingAllowed = tradingAllowed;
      this.ocoScope = ocoScope;
      this.group = group;
      this.restricted = restricted;
   }

   /**
    * Copies every setting except the order and always clears primary, so a derived context is
    * never primary.
    */
   public OrderContext withOrder(Order order) {
      return new OrderContext(order, false, this.silent, this.tradingAllowed, this.restricted, this.ocoScope, this.group);
   }

   /**
    * Tradable only when the order itself can trade and tradingAllowed is set. The order is checked
    * first.
    */
   public boolean isTradable() {
      StringUtils[] guard = PromoAction.guard();
      boolean tradable = this.order.canTrade();
      if (guard == null) {
         if (!tradable) {
            return false;
         }

         tradable = this.tradingAllowed;
      }

      return tradable;
   }
}
