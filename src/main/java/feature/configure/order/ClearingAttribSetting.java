package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * The clearing attribute of a preset (clearing account and intent as one value).
 */
final class ClearingAttribSetting extends ValueOrder {
   ClearingAttribSetting(Tag tag) {
      super(tag);
   }

   @Override
   protected Object getValue(OrderDefault orderDefault) {
      return orderDefault.getClearingAttrib();
   }

   @Override
   public void copyTo(OrderDefault source, OrderDefault target) {
      target.setClearingAttrib(source.getClearingAttrib());
   }

   @Override
   public boolean appliesTo(Attribute<?> attribute) {
      return false;
   }
}
