/*
 * Rule for an order default's entered TIF value: it reads and copies that one field, and matches
 * only attributes whose exact class is that of TIFHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.TIFHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class EnteredTifRule extends ValueOrder {
   EnteredTifRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getEnteredTif();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setEnteredTif(source.getEnteredTif());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == TIFHolder.INSTANCE.getClass();
   }
}
