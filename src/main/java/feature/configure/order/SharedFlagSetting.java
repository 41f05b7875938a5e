package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The shared flag of a preset: whether its values are shared with the linked presets.
 */
final class SharedFlagSetting extends ValueOrder {
   SharedFlagSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return Boolean.valueOf(orderDefault.isSharedFlag());
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setSharedFlag(source.isSharedFlag());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
