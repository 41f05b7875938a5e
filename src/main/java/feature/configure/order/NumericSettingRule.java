/*
 * Rule for an order default's numeric setting; it matches no attribute.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class NumericSettingRule extends ValueOrder {
   NumericSettingRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      // Boxes the int because getValue returns an Object; two equal settings box to equal Integer
      // values.
      return new Integer(orderDefault.getNumericSetting());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setNumericSetting(source.getNumericSetting());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
