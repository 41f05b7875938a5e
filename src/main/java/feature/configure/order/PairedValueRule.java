/*
 * Rule for an order default's paired value; it applies to every order default and matches no
 * attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class PairedValueRule extends ValueOrder {
   PairedValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getPairedValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      // The mode is copied along with the value, although getValue compares the value alone.
      target.setPairedValue(source.getPairedValue(), source.getPairedValueMode());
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
