/*
 * Rule for an order default's shares quantity, tied to the SizeHolder class that the size rules
 * also match.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import belvalio.OrderDefault;
import belvalio.OrderDefault.DefaultQuantityType;

import trader.common.tag.Tag;

final class SharesQuantityRule extends ValueOrder {
   SharesQuantityRule(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getSharesQuantity();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSharesQuantity(source.getSharesQuantity());
   }

   @Override
   protected boolean isApplicable(OrderDefault orderDefault) {
      // Takes part only when the default quantity type is Shares. Any other type, or null, gives
      // false, so a size attribute can reach this rule without it applying.
      return orderDefault.getDefaultQuantityType() == DefaultQuantityType.Shares;
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return attribute.getClass() == SizeHolder.INSTANCE.getClass();
   }
}
