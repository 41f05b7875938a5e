/*
 * Rule for an order default's group TIF value: it reads and copies that one field, and matches
 * only attributes whose exact class is that of TIFHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.TIFHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class GroupTifRule extends ValueOrder {
   GroupTifRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getGroupTif();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setGroupTif(source.getGroupTif());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == TIFHolder.INSTANCE.getClass();
   }
}
