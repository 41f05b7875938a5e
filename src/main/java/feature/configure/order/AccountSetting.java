package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The default account of a preset. It is no order attribute, so no attribute type belongs to it.
 */
final class AccountSetting extends ValueOrder {
   AccountSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getAccount();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setAccount(source.getAccount());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
