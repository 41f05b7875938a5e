/*
 * Rule for an order default's order type: it reads and copies that field, keeps the inherited
 * applicability check, and matches only the exact class of OrderTypeHolder.INSTANCE.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OrderTypeHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class OrderTypeRule extends ValueOrder {
   OrderTypeRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getOrderType();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setOrderType(source.getOrderType());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == OrderTypeHolder.INSTANCE.getClass();
   }
}
