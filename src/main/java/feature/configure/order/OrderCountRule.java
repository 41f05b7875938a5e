/*
 * Rule for an order default's order count; it applies to every order default and matches no
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class OrderCountRule extends ValueOrder {
   OrderCountRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // The int count is boxed because getValue returns an Object.
      return new Integer(orderDefault.getOrderCount());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setOrderCount(source.getOrderCount());
   }

   @Override
   protected boolean isApplicable(OrderDefault orderDefault) {
      return true;
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
