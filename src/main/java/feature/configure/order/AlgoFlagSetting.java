package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The algo flag of a preset: whether new orders from it start as algo orders.
 */
final class AlgoFlagSetting extends ValueOrder {
   AlgoFlagSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return Boolean.valueOf(orderDefault.isAlgoFlag());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setAlgoFlag(source.isAlgoFlag());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
