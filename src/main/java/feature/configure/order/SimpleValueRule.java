/*
 * Rule for an order default's simple value: it reads and copies the value directly, applies to
 * every order default whatever it holds, and matches no attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class SimpleValueRule extends ValueOrder {
   SimpleValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getSimpleValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSimpleValue(source.getSimpleValue());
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
