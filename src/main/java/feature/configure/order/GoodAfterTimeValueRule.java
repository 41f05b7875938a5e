/*
 * Rule for an order default's good-after time value, kept apart from the good-after time itself:
 * it reads and copies that field and matches the same GoodAfterTimeAttrib class as
 * GoodAfterTimeRule.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.GoodAfterTimeAttrib;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class GoodAfterTimeValueRule extends ValueOrder {
   GoodAfterTimeValueRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getGoodAfterTimeValue();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setGoodAfterTimeValue(source.getGoodAfterTimeValue());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == GoodAfterTimeAttrib.INSTANCE.getClass();
   }
}
