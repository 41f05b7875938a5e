/*
 * Rule for an order default's good-after time: it reads and copies that field and matches the
 * exact class of GoodAfterTimeAttrib.INSTANCE. GoodAfterTimeValueRule matches that class too, so
 * both rules answer for that attribute.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.GoodAfterTimeAttrib;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class GoodAfterTimeRule extends ValueOrder {
   GoodAfterTimeRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getGoodAfterTime();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setGoodAfterTime(source.getGoodAfterTime());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == GoodAfterTimeAttrib.INSTANCE.getClass();
   }
}
