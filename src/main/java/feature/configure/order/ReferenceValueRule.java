/*
 * Rule for an order default's reference value: it applies to every order default, matches no
 * attribute, and copies the value by passing the getter's result straight to the setter.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class ReferenceValueRule extends ValueOrder {
   ReferenceValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getReferenceValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setReferenceValue(source.getReferenceValue());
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
