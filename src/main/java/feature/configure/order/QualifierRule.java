/*
 * Rule for an order default's qualifier; it matches no attribute. resolve returns 1 whenever the
 * third order default is fixed; otherwise, while the cache is null, it defers to the inherited
 * resolve.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class QualifierRule extends ValueOrder {
   QualifierRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getQualifier();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setQualifier(source.getQualifier());
   }

   @Override
   public int resolve(OrderDefault first, OrderDefault second, OrderDefault third) {
      StringUtils[] cache = OrderRule.getCache();
      // With a cache set, the result stays 1 or 0, taken from isFixed alone.
      int result = third.isFixed() ? 1 : 0;
      if (cache == null) {
         if (result != 0) {
            return 1;
         }

         result = super.resolve(first, second, third);
      }

      return result;
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
